import java.util.Vector;

/**
 * Implements an external label list node
 *
 */
class NoExt
{
  /**
   * REFERENCIAS holds the addresses of the slots that refer to this label.
   */
  private String ROTULO;
  private int VALOR;
  private int TIPO;
  private NoExt prox;
  private Vector<Integer> REFERENCIAS=new Vector<Integer>();
  
  NoExt( String rotulo, int valor, int tipo, NoExt aux )
  {
    ROTULO=rotulo;
    VALOR=valor;
    TIPO=tipo;
    prox=aux;
  }
  
  String retorna_rotulo(){ return ROTULO; }
  
  NoExt retorna_prox(){ return prox; }
  
  Vector<Integer> retorna_referencias(){ return REFERENCIAS; }
  
  void altera_prox( NoExt nolink ){ prox=nolink; }
  
}
