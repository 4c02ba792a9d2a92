/*
 * Command-line front end: parses leading options, where only -o followed by a name is recognized,
 * and takes the remaining arguments as up to 40 input files. It then calls flinker.lnk with those
 * files and the output name, which defaults to a.out.
 */
import java.io.IOException;

public class flnk {
  public static String NOMEOUT = "";
  public static String[] arqs = new String[40];
  public static int narqs;

  public static void usage () throws IOException {
    System.out.println ("uso:");
    System.out.println ("  flnk [opcoes] arquivo_fonte1 arquivo_fonte2...");
    System.out.println ("opcoes:");
    System.out.println ("  -o arquivo_exec");
    System.out.println ("     altera nome do arquivo executavel (default: 'a.out')");
    System.out.println ("exemplos:");
    System.out.println ("  flnk teste.obj");
    System.out.println ("  flnk -o t1.out teste.obj outro.obj");
    System.out.println ("");
  }

  public static void main (String[] args)
    throws ParseError, IOException {
    int x;

    if (args.length==0) { usage(); return; }
   
    for (x=0; x<args.length; x++) {
      if (!args[x].startsWith("-")) break;

      // A trailing -o with no name leaves NOMEOUT empty, which later falls back to a.out.
      if (args[x].equals ("-o")) NOMEOUT=(++x<args.length) ? args[x] : "";
      else {
        // An unknown option prints usage, and parsing continues.
        System.out.println ("flnk: opcao nao reconhecida "+args[x]);
        usage ();
      }
    }

    // There must be at least one file after the options.
    if (x>=args.length) {
      usage();
      return;
    }

    int narqs = 0;
    // More than 40 files is fatal, which keeps the copy within arqs.
    if (args.length-x > arqs.length) {
      System.out.println ("flnk: erro: mais de "+arqs.length+" arquivos de entrada");
      System.exit(1);
    }
    while (x<args.length) arqs[narqs++]=args[x++];

    if (NOMEOUT.equals ("")) NOMEOUT="a.out";

    flinker.lnk (arqs,narqs,NOMEOUT);
  }
}
