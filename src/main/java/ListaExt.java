/**
 *
 * Implementa a lista de labels externos
 */
public class ListaExt
{
  /**
   * Nodes are pushed in front of this head, so the most recently inserted external label is found
   * first.
   */
  private NoExt cabeca=null;
  private int elementos=0;

  public void insere( String rotulo, int valor, int tipo )
  {
    elementos++;
    if( cabeca==null )
      cabeca=new NoExt( rotulo, valor, tipo, null );
    else
    {
      NoExt no=new NoExt( rotulo, valor, tipo, null );
      no.altera_prox( cabeca );
      cabeca=no;
    }
  }
  
  public String remove()
  {
    // An empty list returns the text "sem rotulo" and leaves elementos at zero.
    if( cabeca==null ) return "sem rotulo";
    else
    {
      elementos--;
      NoExt aux=cabeca;
      cabeca=cabeca.retorna_prox();
      return aux.retorna_rotulo();
    }
  }
  
  public NoExt retorna_cabeca(){ return cabeca; }
  
  public int retorna_elementos(){ return elementos; }

  public void mostra()
  {
    NoExt no=cabeca;
    while( no != null )
    {
      // Only the labels are printed, not each node's value or type.
      System.out.print( "["+no.retorna_rotulo()+"]-" );
      no=no.retorna_prox();
    }
    System.out.println( "null" );
  }
  
  public boolean busca_rotulo( String rotulo )
  {
    NoExt no=cabeca;
    while( (no != null) && !strmatch( no.retorna_rotulo(), rotulo ) )
      no=no.retorna_prox();
    return no!=null;
  }

  /**
   * Returns the matching node itself rather than a copy of its data, or null when no node has that
   * label, so the caller can read or change that node in place.
   */
  public NoExt end_do_rotulo( String rotulo )
  {
    NoExt no=cabeca;
    while( (no != null) && !strmatch( no.retorna_rotulo(), rotulo ) )
      no=no.retorna_prox();
    return no;
  }
  
  /**
   * Verifica se a palavra 'pesquisado' é igual a palavra 'texto'.
   */
  public boolean strmatch( String texto, String pesquisado )
  {
    int pos,erro;
    
    // Returns false at once when the lengths differ; otherwise the strings are equal only when no
    // position differs.
    if( texto.length()!=pesquisado.length() )
      return false;
    
    erro=0;
    for( pos=0; pos < texto.length(); pos++ )
      if( texto.charAt( pos ) != pesquisado.charAt( pos ) )
       erro++;
    
    return erro==0;
  }
  
}
