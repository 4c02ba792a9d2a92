/*
 * Builds object files with fasm or from literal hex bytes, links them with flnk in a child JVM,
 * and compares the result with exact expected text. For a successful link the executable is
 * checked byte for byte; for a failed one, the printed error is checked. monta and objeto only
 * prepare inputs in the temporary root. Each test then runs flnk there and checks Roda.status from
 * that run.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class flnkTest
{
  @Rule
  public TemporaryFolder pasta=new TemporaryFolder();

  private void monta( String nome, String fonte ) throws Exception
  {
    File dir=pasta.getRoot();
    Roda.escreve( dir, nome+".fsk", fonte );
    Roda.roda( dir, "fasm", "-o", nome+".obj", nome+".fsk" );
    assertEquals( 0, Roda.status );
  }

  @Test
  public void ligaDoisArquivos() throws Exception
  {
    monta( "main", fasmTest.PRINCIPAL );
    monta( "rotina", fasmTest.ROTINA );
    // Um executavel antigo mais longo nao deixa bytes depois do fim do novo.
    File exe=Roda.escreve( pasta.newFolder(), "prog.exe", new String( new char[ 300 ] ) );
    Roda.roda( pasta.getRoot(), "flnk", "-o", exe.getAbsolutePath(), "main.obj", "rotina.obj" );
    assertEquals( 0, Roda.status );
    assertEquals( "fa fa "+
      "01 24 00 00 00 00 00 00 00 01 00 07 54 2c 00 00 00 02 00 07 54 30 00 00 00 00 00 2e 54 24 00 00 00 "+
      "01 00 08 54 34 00 00 00 00 00 3a 00 "+
      "01 08 00 00 00 24 00 00 00 01 02 0b 00 00 00 2f 00 "+
      "02 0c 00 00 00 2c 00 00 00 02 00 00 00 03 00 00 00 00 00 00 00 "+
      "03 01 61 2c 00 00 00 01 62 30 00 00 00 01 63 34 00 00 00 04 73 6f 6d 61 24 00 00 00 "+
      "06 69 6e 69 63 69 6f 00 00 00 00", Roda.hex( exe ) );
  }

  /**
   * Turns space-separated hex pairs into a file: "fa" parses to 250, the byte cast makes it -6,
   * and the file receives the byte 0xfa again.
   */
  private void objeto( String nome, String hex ) throws Exception
  {
    String[] s=hex.split( " " );
    byte[] b=new byte[ s.length ];
    for( int i=0; i<s.length; i++ ) b[ i ]=(byte) Integer.parseInt( s[ i ], 16 );
    Files.write( new File( pasta.getRoot(), nome ).toPath(), b );
  }

  @Test
  public void objetosSemTabelas() throws Exception
  {
    monta( "rotina", fasmTest.ROTINA );
    // So' a tabela de externos (0x04), sem a de publicos; e um arquivo que acaba sem marca.
    objeto( "chama.obj", "fa f0 0c 0c 00 00 00 00 00 00 00 00 00 2e 54 00 00 00 00 00 00 3a 00 "+
      "04 01 04 73 6f 6d 61 01 04 00 00 00" );
    objeto( "semfim.obj", "fa f0 01 08 00 00 00 00 00 00 00 01 02 0b 00 00 00 2f 00" );
    File exe=new File( pasta.getRoot(), "prog.exe" );
    Roda.roda( pasta.getRoot(), "flnk", "-o", "prog.exe", "chama.obj", "rotina.obj", "semfim.obj" );
    assertEquals( 0, Roda.status );
    assertEquals( "fa fa 01 0c 00 00 00 00 00 00 00 00 00 2e 54 0c 00 00 00 00 00 3a 00 "+
      "01 08 00 00 00 0c 00 00 00 01 02 0b 00 00 00 2f 00 01 08 00 00 00 14 00 00 00 01 02 0b 00 00 00 2f 00 "+
      "03 04 73 6f 6d 61 0c 00 00 00", Roda.hex( exe ) );
  }

  @Test
  public void erros() throws Exception
  {
    File dir=pasta.getRoot();
    monta( "main", fasmTest.PRINCIPAL );
    monta( "rotina", fasmTest.ROTINA );
    monta( "outro", ".main\n        hlt\n" );
    monta( "org1", "        org 0x100\n        nop\n        nop\n" );
    monta( "org2", "        org 0x104\n        nop\n" );
    // ruim.obj holds the two ASCII characters F and A rather than a binary header, and flnk is
    // expected to reject it as an invalid object file.
    Roda.escreve( dir, "ruim.obj", "FA" );
    // Each case gives the exact expected output first, then the object files to link. Linking the
    // same file twice duplicates soma, and main alone leaves extern soma unresolved. outro adds a
    // second .main, and org1 and org2 place blocks at 0x100 and 0x104.
    String[][] casos={
      { "Arquivo invalido: ruim.obj", "rotina.obj", "ruim.obj" },
      { "flink: erro: Simbolo soma duplicado", "rotina.obj", "rotina.obj" },
      { "flinker: erro: Simbolo externo soma nao definido", "main.obj" },
      { "flink: erro: Ha' mais de um ponto de entrada!", "main.obj", "rotina.obj", "outro.obj" },
      { "flink: erro: Blocos com endereco conflitante", "org1.obj", "org2.obj" } };
    for( String[] caso : casos )
    {
      // The array has two slots more than the case: flnk, -o and prog.exe take three, and the
      // files take length-1. For example, a three-entry case gives five arguments.
      String[] args=new String[ caso.length+2 ];
      args[ 0 ]="flnk"; args[ 1 ]="-o"; args[ 2 ]="prog.exe";
      System.arraycopy( caso, 1, args, 3, caso.length-1 );
      assertEquals( caso[ 0 ], Roda.roda( dir, args ).trim() );
      assertEquals( 1, Roda.status );
    }
  }
}
