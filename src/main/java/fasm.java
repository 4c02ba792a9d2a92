import java.io.IOException;

public class fasm {

  public  static String NOMEOUT="";
  public  static String NOMELST="";
  public  static String NOMEIN="";
  
  public  static String NOMEINT="";
 
  
  
  public  static boolean monta_apenas=false;
  /**
   * main never changes this flag, so asm always receives true.
   */
  public  static boolean todos_publicos=true;
  public  static String[] arqs=new String[1 ];
  public  static int narqs;
  
  public static void version() throws IOException
  {
    System.out.println("Montador para o processador Faiska, versao 1.01");
  }

  public static void usage() throws IOException
  {
    System.out.println("uso:");
    System.out.println("  fasm [opcoes] arquivo_fonte");
    System.out.println("opcoes:");
	System.out.println("  -h");
    System.out.println("     imprime este 'help'");
    System.out.println("  -l arquivo_listagem");
    System.out.println("     produz arquivo de listagem");
    System.out.println("  -o arquivo_exec");
    System.out.println("     altera nome do arquivo executavel (default: 'a.out')");
    System.out.println("  -v");
    System.out.println("     imprime a versao");
    System.out.println("exemplos:");
    System.out.println("  fasm teste.fsk");
    System.out.println("  fasm -o t1.out -p teste.fsk");
    System.out.println("  fasm -c teste.fsk");
    System.out.println("");
  }

  public static void main(String[] args) throws ParseError, IOException {
    int i;
    
    /* Verifica parâmetros */
    if( args.length==0 )
    {
      usage();
      return;
    }
    // Option scanning stops at the first argument that does not start with "-"; that argument must
    // be the last one.
    for( i=0; (i<args.length) && args[ i ].startsWith( "-" ); i++ )
    {
      // -l and -o consume the following argument as their value; given last, they show usage.
      if( args[ i ].equals( "-l" ) )
        NOMELST=( ++i<args.length ) ? args[ i ] : "";
      else if( args[ i ].equals( "-o" ) )
        NOMEOUT=( ++i<args.length ) ? args[ i ] : "";
      else if( args[ i ].equals( "-v" ) )
      {
        version();
        return;
      }
	  else if( args[ i ].equals( "-h" ) )
      {
        usage();
        return;
      }    
      else
      {
        // After an unknown option, usage is printed but scanning goes on, and assembly may still
        // run.
        System.out.println( "fasm: opcao nao reconhecida "+args[ i ]);
        usage();
      }
    }
    // Example: for "fasm -l out.lst a b", scanning stops at i=2 with four arguments, so usage is
    // printed and nothing is assembled.
    if( i!=(args.length-1) )
      usage();
    else
    {
      /* Monta */
      NOMEIN=args[ i ];
	   if(NOMEOUT.equals(""))
      	NOMEOUT="a.out";

	  // The check searches the whole name for a dot, so "prog" becomes "prog.fsk", while
	  // "dir.v/prog" is left unchanged.
	  if(NOMEIN.indexOf(".")<0) { NOMEIN+=".fsk"; }

      faiska parser=new faiska();
      try
      {
        parser.asm( NOMEIN, NOMEOUT, NOMELST, todos_publicos );
      }
      catch( IOException e)
      {
        System.out.println( "fasm: erro: Nao foi possivel ler ou gravar "+e.getMessage() );
        System.exit( 1 );
      }
    }
  }
  
}
