/*
 * Runs the assembler fasm in a child JVM on small sources written to a temporary folder, then
 * compares its object file, listing or error output with exact expected text. Each test either
 * goes through monta or calls Roda directly. Each test reads Roda.status right after the run it
 * checks, because every Roda.roda call overwrites it. flnkTest also assembles PRINCIPAL and
 * ROTINA, so changing either one changes the expected linker output there too.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class fasmTest
{
  /**
   * Each test gets a fresh folder, so t.obj and the other outputs never carry over between tests.
   */
  @Rule
  public TemporaryFolder pasta=new TemporaryFolder();

  static final String PRINCIPAL=
    "; programa principal\n"+
    "        extern soma\n"+
    ".main\n"+
    "inicio: ld r1, a\n"+
    "        ld r2, b\n"+
    "        call soma\n"+
    "        st c, r1\n"+
    "        hlt\n"+
    ".data\n"+
    "a:      dw 2\n"+
    "b:      dw 3\n"+
    "c:      dw 0\n";

  /**
   * ROTINA ends without a newline. Every run that assembles it and expects exit status 0 therefore
   * also requires fasm to accept a last line with no terminator.
   */
  static final String ROTINA=
    "        public soma\n"+
    ".code\n"+
    "soma:   add r1, r2\n"+
    "        ret";

  /**
   * Assembles fonte into t.obj and returns its bytes as spaced lowercase hex. The status check
   * fails the test before the hex read if assembly did not succeed.
   */
  private String monta( String fonte ) throws Exception
  {
    File dir=pasta.getRoot();
    Roda.escreve( dir, "t.fsk", fonte );
    Roda.roda( dir, "fasm", "-o", "t.obj", "t.fsk" );
    assertEquals( 0, Roda.status );
    return Roda.hex( new File( dir, "t.obj" ) );
  }

  @Test
  public void montaArquivo() throws Exception
  {
    assertEquals( "fa f0 "+
      "0c 24 00 00 00 00 00 00 00 01 00 07 54 24 00 00 00 02 00 07 54 28 00 00 00 00 00 2e 54 00 00 00 00 "+
      "01 00 08 54 2c 00 00 00 00 00 3a 00 "+
      "02 0c 00 00 00 24 00 00 00 02 00 00 00 03 00 00 00 00 00 00 00 "+
      "03 04 01 63 2c 00 00 00 01 62 28 00 00 00 01 61 24 00 00 00 06 69 6e 69 63 69 6f 00 00 00 00 "+
      "04 01 04 73 6f 6d 61 01 14 00 00 00", monta( PRINCIPAL ) );
  }

  @Test
  public void listagem() throws Exception
  {
    File dir=pasta.getRoot();
    Roda.escreve( dir, "rotina.fsk", ROTINA );
    Roda.roda( dir, "fasm", "-l", "rotina.lst", "-o", "rotina.obj", "rotina.fsk" );
    List<String> linhas=Files.readAllLines( new File( dir, "rotina.lst" ).toPath() );
    // Four source lines give four listing lines. Only the last three are compared, each laid out
    // as line number, address, code bytes and then the source text.
    assertEquals( 4, linhas.size() );
    assertEquals( "    2  00000000                           .code", linhas.get( 1 ) );
    assertEquals( "    3  00000000  01 02 0B 00              soma:   add r1, r2", linhas.get( 2 ) );
    assertEquals( "    4  00000004  00 00 2F 00                      ret", linhas.get( 3 ) );
  }

  @Test
  public void erros() throws Exception
  {
    File dir=pasta.getRoot();
    String[][] casos={
      { "a: nop\nmov r1 r2\n", "fasm: erro: Encontrado \"r2\" na linha 2." },
      { "a: nop\nb: nop\na: hlt\n", "fasm: erro: Rotulo a duplicado na linha 3." },
      { "jmp a\n\na: set r1, y\n", "fasm: erro: Simbolo y nao definido na linha 3." },
      { "nop @\n", "fasm: erro: Encontrado \"@\" na linha 1." } };
    for( String[] caso : casos )
    {
      Roda.escreve( dir, "e.fsk", caso[ 0 ] );
      assertEquals( caso[ 1 ], Roda.roda( dir, "fasm", "-o", "e.obj", "-l", "e.lst", "e.fsk" ).trim() );
      assertEquals( 1, Roda.status );
      // Neither output may exist after a failing case. Because the loop reuses one folder, this
      // also rules out a file left behind by an earlier case.
      assertFalse( new File( dir, "e.obj" ).exists() || new File( dir, "e.lst" ).exists() );
    }
    // A name given without an extension is expected to be read as falta.fsk, which does not exist.
    assertEquals( "fasm: erro: Nao foi possivel ler ou gravar falta.fsk", Roda.roda( dir, "fasm", "falta" ).trim() );
    assertEquals( 1, Roda.status );
  }

  @Test
  public void operandosERegistros() throws Exception
  {
    // Set, R2 and EXTERN in mixed case must assemble the same as lowercase, and TAM evaluates
    // 2*(3+1)-1 = 7.
    assertEquals( "fa f0 01 44 00 00 00 00 00 00 00 "+
      "01 00 06 10 07 00 00 00 "+   // set r1, TAM: constante EQU, modo 0x10
      "02 00 06 20 00 00 00 00 "+   // set r2, x: rotulo imediato, modo 0x20
      "01 00 0b 10 f0 ff ff ff "+   // add r1, -(0x10)
      "03 04 0b 00 "+               // add r3, r4
      "04 00 07 54 00 00 00 00 "+   // ld r4, x: endereco de rotulo, modo 0x54
      "05 00 07 10 08 00 00 00 "+   // ld r5, 8: endereco constante, modo 0x10
      "05 04 07 00 "+               // ld r5, (r4)
      "06 04 08 00 "+               // st (r4), r6
      "06 00 08 54 00 00 00 00 "+   // st ext, r6: externo guarda 0
      "07 00 34 10 21 00 00 00 "+   // out 0x21, r7
      "03 01 01 78 00 00 00 00 04 01 03 65 78 74 01 38 00 00 00",
      monta( "TAM equ 2*(3+1)-1\n        EXTERN ext\nx:      set r1, TAM\n        Set R2, x\n"+
             "        add r1, -(0x10)\n        add r3, r4\n        ld r4, x\n        ld r5, 8\n"+
             "        ld r5, (r4)\n        st (r4), r6\n        st ext, r6\n        out 0x21, r7\n" ) );
  }

  @Test
  public void blocosETabelas() throws Exception
  {
    assertEquals( "fa f0 "+
      "01 04 00 00 00 00 00 00 00 00 00 40 00 "+   // antes de qualquer secao: .CODE
      "15 04 00 00 00 10 00 00 00 00 00 2f 00 "+   // ORG no codigo
      "02 0e 00 00 00 14 00 00 00 4f 69 0a ff 00 00 00 00 14 00 00 00 00 00 "+   // .code vazio nao sai
      "16 01 00 00 00 20 00 00 00 05 "+            // ORG nos dados
      "0c 04 00 00 00 21 00 00 00 00 00 3a 00 "+
      "03 02 01 64 14 00 00 00 01 63 10 00 00 00 "+
      "04 01 03 65 78 74 01 18 00 00 00",
      monta( "        nop\n        org 0x10\nc:      ret\n.code\n.data\nd:      db \"Oi\", 10, -1\n"+
             "        dw ext, d\n        ds 2\n        org 0x20\n        db 5\n.main\n        hlt\n"+
             "        extern ext\n" ) );
  }
}
