/**
 *
 * Nó da lista de programas
 */
class NoLig
{
  /**
   * These fields are public and are read and written directly by ListaLig; END_LIG and TAMANHO
   * give the range that ListaLig keeps sorted and free of overlaps.
   */
  public String PROGRAMA;
  public int TAMANHO;
  public int NUMERO;
  public int ENDERECO;
  public int END_LIG;
  public int TIPO;
  public NoLig prox;
  
  NoLig( String programa, int endereco, int end_lig, int tamanho, int tipo, int numero, NoLig aux )
  {
    PROGRAMA=programa;
    ENDERECO=endereco;
    END_LIG=end_lig;
    TAMANHO=tamanho;
    TIPO=tipo;
    NUMERO=numero;
    prox=aux;
  }
}
