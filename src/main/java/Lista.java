/**
 * Implements a linked list of labels
 *
 */
public class Lista
{
  /**
   * Head of a singly linked list; insere pushes each new node in front, so searches reach the most
   * recently inserted label first and a repeated label hides older entries with the same text.
   */
  private No cabeca=null;
  /**
   * Incremented on every insere and decremented only when remove actually takes a node, so it
   * stays equal to the node count.
   */
  private int elementos=0;

  public void insere( String rotulo, int valor, int tipo )
  {
    elementos++;
    if( cabeca==null )
      cabeca=new No( rotulo, valor, tipo, null );
    else
    {
      // On an empty list this path would give the same result, because linking to a null head
      // leaves the new node as the only node.
      No no=new No( rotulo, valor, tipo, null );
      no.altera_prox( cabeca );
      cabeca=no;
    }
  }
  
  public String remove()
  {
    // An empty list returns the text "sem rotulo" and leaves elementos unchanged, so a caller
    // cannot tell this from a stored label with that same text.
    if( cabeca==null ) return "sem rotulo";
    else
    {
      elementos--;
      No aux=cabeca;
      cabeca=cabeca.retorna_prox();
      return aux.retorna_rotulo();
    }
  }
  
  public No retorna_cabeca(){ return cabeca; }
  
  public int retorna_elementos(){ return elementos; }

  public void altera_tipo( String rotulo, int tipo )
  {
    No no=cabeca;
    // The loop does not stop at the first match, so every node carrying the label gets the new
    // type.
    while( no != null )
    {
      if( strmatch( no.retorna_rotulo(), rotulo ) )
        no.altera_tipo( tipo );
      no=no.retorna_prox();
    }
  }
  
  public void mostra()
  {
    No no=cabeca;
    while( no != null )
    {
      System.out.print( "["+no.retorna_rotulo()+"="+no.retorna_valor()+"]-" );
      no=no.retorna_prox();
    }
    System.out.println( "null" );
  }
  
  public boolean busca_rotulo( String rotulo )
  {
    No no=cabeca;
    while( (no != null) && !strmatch( no.retorna_rotulo(), rotulo ) )
      no=no.retorna_prox();
    return no!=null;
  }

  public int valor_do_rotulo( String rotulo )
  {
    No no=cabeca;
    while( (no != null) && !strmatch( no.retorna_rotulo(), rotulo ) )
      no=no.retorna_prox();
    // A missing label gives -1, which cannot be told apart from a label whose stored value is -1.
    if( no==null ) return -1;
    else return no.retorna_valor();
  }
  
  public int tipo_do_rotulo( String rotulo )
  {
    No no=cabeca;
    while( (no != null) && !strmatch( no.retorna_rotulo(), rotulo ) )
      no=no.retorna_prox();
    if( no==null ) return -1;
    else return no.retorna_tipo();
  }
  
  /**
   * Verifica se a palavra 'pesquisado' é igual a palavra 'texto'.
   */
  public boolean strmatch( String texto, String pesquisado )
  {
    int pos,erro;
    
    // The lengths are compared first so the loop below never indexes past the end of pesquisado; a
    // null argument throws NullPointerException here.
    if( texto.length()!=pesquisado.length() )
      return false;
    
    erro=0;
    for( pos=0; pos < texto.length(); pos++ )
      if( texto.charAt( pos ) != pesquisado.charAt( pos ) )
       erro++;
    
    return erro==0;
  }
  
}
