import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Roda fasm ou flnk numa JVM filha, como o usuario os roda: eles guardam estado em campos
 * estaticos e terminam o processo nos erros.
 */
class Roda
{
  static int status;

  /** Roda 'java -cp <class path dos testes> args' em dir; devolve o que foi impresso. */
  static String roda( File dir, String... args ) throws Exception
  {
    List<String> cmd=new ArrayList<String>( Arrays.asList( System.getProperty( "java.home" )+"/bin/java",
      "-cp", System.getProperty( "java.class.path" ) ) );
    cmd.addAll( Arrays.asList( args ) );
    File saida=new File( dir, "saida.txt" );
    Process p=new ProcessBuilder( cmd ).directory( dir ).redirectErrorStream( true ).redirectOutput( saida ).start();
    status=p.waitFor();
    return new String( Files.readAllBytes( saida.toPath() ) );
  }

  static File escreve( File dir, String nome, String texto ) throws Exception
  {
    File arq=new File( dir, nome );
    Files.write( arq.toPath(), texto.getBytes() );
    return arq;
  }

  /** Os bytes do arquivo em hexadecimal, separados por espaco. */
  static String hex( File arq ) throws Exception
  {
    StringBuilder s=new StringBuilder();
    for( byte b : Files.readAllBytes( arq.toPath() ) )
      s.append( String.format( "%02x ", b ) );
    return s.toString().trim();
  }
}
