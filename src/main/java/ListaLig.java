/**
 *
 * Manipulacao da lista para o ligador.
 * A principal diferenca entre esta lista e as outras e que ela e' ordenada!
 */
public class ListaLig
{
  /**
   * Head of a list kept in ascending END_LIG order, in which each node covers the range from
   * END_LIG up to END_LIG+TAMANHO; insere refuses any entry whose range would overlap a neighbour.
   */
  private NoLig cabeca=null;
  private int elementos=0;

  public boolean insere( String programa, int endereco, int end_lig, int tamanho, int tipo, int numero )
  {
    NoLig anterior, atual;

    anterior=null; atual=cabeca;
    // Stops at the first node that starts after end_lig, so anterior is the last node starting at
    // or before it; a new entry with the same END_LIG as an existing node is then rejected unless
    // that node's TAMANHO is 0.
    while( (atual != null) && (atual.END_LIG <= end_lig) )
    {
      anterior=atual;
      atual=atual.prox;
    }

    // The four branches cover an empty list, insertion at the tail, insertion before the head, and
    // insertion between two nodes.
    if( (anterior==null) && (atual==null) )
    {
      cabeca=new NoLig( programa, endereco, end_lig, tamanho, tipo, numero, null );
      elementos++;
      return true;
    }
    else if( (anterior!=null) && (atual==null) )
    {
      // Example: a previous node at 100 with size 20 ends at 120, so end_lig 120 is accepted and
      // 115 is rejected; a rejection returns false without changing the list or elementos.
      if( (anterior.END_LIG+anterior.TAMANHO) <= end_lig )
      {
        anterior.prox=new NoLig( programa, endereco, end_lig, tamanho, tipo, numero, null );
        elementos++;
        return true;
      }
      else return false;
    }
    else if( (anterior==null) && (atual!=null) )
    {
      // Example: a new entry with end_lig 0 and size 50 fits before a head at 50, but size 51
      // would overlap it.
      if( ( end_lig+tamanho ) <= atual.END_LIG )
      {
        cabeca=new NoLig( programa, endereco, end_lig, tamanho, tipo, numero, atual );
        elementos++;
        return true;
      }
      else return false;
    }
    else if( (anterior!=null) && (atual!=null) )
    {
      // Both gaps must hold: the previous node must end by end_lig, and the new range must end by
      // the next node's start.
      if( ((anterior.END_LIG+anterior.TAMANHO) <= end_lig) &&
        ((end_lig+tamanho) <= atual.END_LIG) )
      {
        anterior.prox=new NoLig( programa, endereco, end_lig, tamanho, tipo, numero, atual );
        elementos++;
        return true;
      }
      else return false;
    }
    return false;  // so' pra por alguma coisa, pois nunca cai aqui
  }

  /**
   * Takes the head, which is the entry with the lowest END_LIG, and returns its PROGRAMA.
   */
  public String remove()
  {
    NoLig no;

    if( cabeca==null ) return "sem rotulo";
    else
    {
      elementos--;
      no=cabeca;
      cabeca=cabeca.prox;
      return no.PROGRAMA;
    }
  }

  public NoLig retorna_cabeca(){ return cabeca; }

  public int retorna_elementos(){ return elementos; }

  public void mostra()
  {
    NoLig no;

    no=cabeca;
    while( no != null )
    {
      System.out.println( "PROGRAMA:"+no.PROGRAMA );
      System.out.println( "ENDERECO:"+no.ENDERECO );
      System.out.println( "END.LIG.:"+no.END_LIG );
      System.out.println( "TAMANHO :"+no.TAMANHO );
      System.out.println( "TIPO    :"+no.TIPO );
      System.out.println( "NUMERO  :"+no.NUMERO );
      System.out.println( "----------------------" );
      no=no.prox;
    }
  }

  public boolean busca_rotulo( String rotulo )
  {
    NoLig no;

    no=cabeca;
    while( (no != null) && !strmatch( no.PROGRAMA, rotulo ) )
      no=no.prox;
    return no!=null;
  }

  /**
   * Returns ENDERECO, not END_LIG, for the first node whose PROGRAMA matches, or -1 when none
   * matches.
   */
  public int valor_do_rotulo( String rotulo )
  {
    NoLig no;

    no=cabeca;
    while( (no != null) && !strmatch( no.PROGRAMA, rotulo ) )
      no=no.prox;
    if( no==null ) return -1;
    else return no.ENDERECO;
  }

  /**
   * Verifica se a palavra 'pesquisado' é igual a palavra 'texto'.
   */
  public boolean strmatch( String texto, String pesquisado )
  {
    int pos,erro;

    if( texto.length()!=pesquisado.length() )
      return false;

    erro=0;
    for( pos=0; pos < texto.length(); pos++ )
      if( texto.charAt( pos ) != pesquisado.charAt( pos ) )
       erro++;

    return erro==0;
  }

}
