/**
 * Implements a label list node
 *
 */
class No
{
  /**
   * Holds a label, a value, a type and the next link; the setters change a node in place, which is
   * how Lista.altera_tipo updates types without rebuilding the list.
   */
  private String ROTULO;
  private int VALOR;
  private int TIPO;
  private No prox;
  
  No( String rotulo, int valor, int tipo, No aux )
  {
    ROTULO=rotulo;
    VALOR=valor;
    TIPO=tipo;
    prox=aux;
  }
  
  String retorna_rotulo(){ return ROTULO; }
  
  int retorna_valor(){ return VALOR; }
  
  int retorna_tipo(){ return TIPO; }
  
  No retorna_prox(){ return prox; }
  
  void altera_rotulo( String rotulo ){ ROTULO=rotulo; }

  void altera_valor( int valor ){ VALOR=valor; }
  
  void altera_tipo( int tipo ){ TIPO=tipo; }
  
  void altera_prox( No nolink ){ prox=nolink; }
  
}
