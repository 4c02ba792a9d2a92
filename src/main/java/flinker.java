/*
 * Links object files into one executable. lnk reads each input's typed block headers, places the
 * blocks in the shared BlockList by type, and gathers public symbols at their linked addresses. It
 * then copies every placed block into the output, patching external references and shifting
 * addresses that point into blocks of the same file. Each input holds a two-byte signature, then
 * blocks (type byte, 4-byte little-endian size, 4-byte source address, payload), then an optional
 * 0x03 symbol table and 0x04 reference table. BlockList is static and never cleared here, so
 * blocks from earlier lnk calls stay in it.
 */
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Hashtable;
import java.util.Vector;

public class flinker {
  /**
   * Placement list used by every pass of lnk; when insere returns false the address is taken, and
   * callers treat that as a fatal conflict or try the next address.
   */
  public static ListaLig BlockList = new ListaLig();
  public static boolean _Verbose = false;


  /**
   * Runs the passes in a fixed order: scan headers, place blocks, collect symbols, emit blocks,
   * append the symbol table. On a format or symbol error it prints a message and exits instead of
   * throwing. Only the first narqs entries of arqs are read.
   */
  public static void lnk (String[] arqs, int narqs, String NOMEOUT)
    throws IOException {
    RandomAccessFile entrada = null;
    int x1, fim = 0, x, linhaatual, numero, datum = 0, proximo = 0;

    Hashtable rotulosExternos = new Hashtable (20);
    Lista listarotulos   = new Lista();
    String rotulo;
    Vector blocos  = new Vector (4);
    NoLig s;

    verbose ("Lendo arquivos de entrada...");

    for (x=0; x<narqs; x++) {
      try {
        entrada = new RandomAccessFile(arqs[x],"r");
        // Each input must begin with the bytes 250 and 0xF0, or the link stops.
        if (entrada.readUnsignedByte() != 250) {
          System.out.println ("Arquivo invalido: "+arqs[x]);
          System.exit(1);
        }
        if (entrada.readUnsignedByte() != 0xF0) {
          System.out.println ("Arquivo invalido: "+arqs[x]);
          System.exit(1);
        }

        linhaatual = 0;
        // Reads block headers up to the 0x03 or 0x04 table marker; linhaatual counts blocks from
        // 1, and the emit pass uses this ordinal to find the block again.
        for (;;) {
          x1 = entrada.readUnsignedByte();
          if (x1 == 0x03 || x1 == 0x04) break;
          linhaatual ++;
          // Little-endian 32-bit size; e.g. bytes 10 00 00 00 give 16.
          numero = entrada.readUnsignedByte() +
             (entrada.readUnsignedByte() << 8) +
             (entrada.readUnsignedByte() << 16) +
             (entrada.readUnsignedByte() << 24);
          // fim is not reset between files, so only one 0x0C block is allowed across all inputs.
          if (x1 == 0x0C && fim != 0) {
            System.out.println ("flink: erro: Ha' mais de um ponto de entrada!");
            System.exit(1);
          }
          if (x1 == 0x0C) fim = 1;
          datum = entrada.readUnsignedByte() +
             (entrada.readUnsignedByte() << 8) +
             (entrada.readUnsignedByte() << 16) +
             (entrada.readUnsignedByte() << 24);
          // Only headers are kept in this pass, so the payload is skipped.
          entrada.skipBytes(numero);
          blocos.addElement (new NoLig (arqs[x],datum,datum,numero,x1,linhaatual,null));
        }

        entrada.close();
      } catch (IOException e) {
        // A file that ends without a table marker stops at EOF and keeps the blocks read so far;
        // any other I/O error is fatal.
        if (e instanceof EOFException) {
          entrada.close();
        } else {
          System.out.println("Erro lendo arquivo "+arqs[x]+"...");
          System.exit(1);
        }
      }
    }

    // precisamos definir quais os blocos de dados que vao pro binario
    verbose ("Organizando blocos na memoria...");

    // primeiro, pegamos os blocos estados... e o bloco inicial
    fim = 0;
    // Types 0x15, 0x16 and 0x0C are inserted at their own source address, so an overlap cannot be
    // moved and is fatal.
    for (x=0; x<blocos.size(); x++) {
      s = (NoLig) blocos.elementAt(x);
      if (s.TIPO==0x15 || s.TIPO==0x16 || s.TIPO == 0x0C) {
        if (s.TIPO == 0x0C) fim = 1;
        if (!BlockList.insere (s.PROGRAMA,s.ENDERECO,
             s.ENDERECO,s.TAMANHO,s.TIPO,s.NUMERO)) {
          System.out.println ("flink: erro: Blocos com endereco conflitante");
      System.exit(1);
        }
      }
    }

    // depois pegamos os blocos reservados...
    if (fim == 0) {
    // Reserved blocks are placed only when there is no 0x0C block. Each goes at the first address
    // from proximo that insere accepts, and proximo then moves past it; e.g. a 16-byte block
    // accepted at 8 leaves proximo at 24.
    for (x=0; x<blocos.size(); x++) {
      s = (NoLig) blocos.elementAt(x);
      if (s.TIPO==0x0B) {
        while (!BlockList.insere (s.PROGRAMA,s.ENDERECO,
                                  proximo,s.TAMANHO,s.TIPO,s.NUMERO)) proximo ++;
        proximo += s.TAMANHO;
      }
    }
    }

    // depois os blocos de instrucoes
    for (x=0; x<blocos.size(); x++) {
      s = (NoLig) blocos.elementAt(x);
      // Instruction blocks continue from the same proximo, so they come after the reserved ones.
      if (s.TIPO==0x01) {
        while (!BlockList.insere (s.PROGRAMA,s.ENDERECO,
                                  proximo,s.TAMANHO,s.TIPO,s.NUMERO)) proximo ++;
        proximo += s.TAMANHO;
      }
    }

    // e, por fim, os dados inicializados
    for (x=0; x<blocos.size(); x++) {
      s = (NoLig) blocos.elementAt(x);
      // Initialized data is placed last, after all instructions.
      if (s.TIPO==0x02) {
        while (!BlockList.insere (s.PROGRAMA,s.ENDERECO,
                                  proximo,s.TAMANHO,s.TIPO,s.NUMERO)) proximo ++;
        proximo += s.TAMANHO;
      }
    }

    if (_Verbose) BlockList.mostra();

    // organizamos os blocos... agora vamos definir as posicoes
    // dos simbolos
    verbose ("Definindo posicoes dos simbolos publicos...");
    // For each placed block, reopens its file and skips headers and payloads to reach the table
    // marker.
    for (s=BlockList.retorna_cabeca(); s != null; s=s.prox) {
      entrada = new RandomAccessFile (s.PROGRAMA,"r");
      entrada.seek (0);
      entrada.read ();
      entrada.read ();

      for (;;) {
      x1 = entrada.read ();
      // read gives -1 at end of file, so a file with no tables also ends the loop.
      if (x1 == 0x03 || x1 == 0x04 || x1 == -1) break;
      x1 = entrada.readUnsignedByte() +
       (entrada.readUnsignedByte() << 8) +
       (entrada.readUnsignedByte() << 16) +
       (entrada.readUnsignedByte() << 24);
      // x1 now holds the payload size; the extra 4 skips the address field.
      entrada.skipBytes (x1+4);
      }

      if (x1 == 0x03) {
        int n=entrada.read ();
  
        for (x1=0; x1<n; x1++) {
          int nsize = entrada.read ();
          StringBuffer sb = new StringBuffer ();
          for (x=0; x<nsize; x++) sb.append ((char) entrada.read ());
          rotulo = sb.toString ();
          datum = entrada.readUnsignedByte() +
             (entrada.readUnsignedByte() << 8) +
             (entrada.readUnsignedByte() << 16) +
             (entrada.readUnsignedByte() << 24);
          // The symbol table is read once per placed block of that file, and a symbol is kept only
          // by the block whose source range holds it, so it is relocated once. E.g. a symbol at
          // 0x110 in a block with source 0x100 and link 0x400 becomes 0x410. A name seen twice is
          // fatal.
          if (datum >= s.ENDERECO && datum < s.ENDERECO+s.TAMANHO) {
            if (listarotulos.busca_rotulo (rotulo)) {
              System.out.println ("flink: erro: Simbolo "+rotulo+" duplicado");
              System.exit(1);
            }
            listarotulos.insere  (rotulo,datum+s.END_LIG-s.ENDERECO,1);
          }
        }
      }

      entrada.close();
    }

    if (_Verbose) listarotulos.mostra ();

    verbose ("Resolvendo referencias externas...");

    // primeira fase:
    // 1 - montar o arquivo executavel
    // 2 - resolver enderecos virtuais

    File file = new File (NOMEOUT);
    // Deleting first keeps bytes from an older, longer file from staying past the new end.
    file.delete ();
    RandomAccessFile saida = new RandomAccessFile (NOMEOUT,"rw");
    saida.seek (0);
    // Output signature is 0xFA twice.
    saida.write (0xFA);
    saida.write (0xFA);


    // primeiro, resolvemos os enderecos simbolicos processando
    // os blocos na ordem em que estao na lista de blocos.

    for (s=BlockList.retorna_cabeca(); s != null; s=s.prox) {
      entrada = new RandomAccessFile (s.PROGRAMA,"r");
      entrada.seek (0);
      entrada.read ();
      entrada.read ();

      for (;;) {
      x1 = entrada.read ();
      if (x1 == 0x03 || x1 == 0x04 || x1 == -1) break;
      x1 = entrada.readUnsignedByte() +
       (entrada.readUnsignedByte() << 8) +
       (entrada.readUnsignedByte() << 16) +
       (entrada.readUnsignedByte() << 24);
      entrada.skipBytes (x1+4);
      }

      // Keeps which marker ended the scan, because the symbol loop below reuses x1.
      linhaatual = x1;
      // The symbols were collected in the earlier pass; here the table is only read through to
      // reach the reference table.
      if (x1 == 0x03) {
        int n=entrada.read ();

        for (x1=0; x1<n; x1++) {
          int nsize = entrada.read ();
          StringBuffer sb = new StringBuffer ();
          for (x=0; x<nsize; x++) sb.append ((char) entrada.read ());
          rotulo = sb.toString ();
          datum = entrada.readUnsignedByte() +
             (entrada.readUnsignedByte() << 8) +
             (entrada.readUnsignedByte() << 16) +
             (entrada.readUnsignedByte() << 24);
        }
      }

      // After a symbol table, the next byte may be the 0x04 marker.
      if (linhaatual == 0x03) linhaatual = entrada.read();
      // Cleared for each block because only references inside the current block's source range are
      // kept.
      rotulosExternos.clear();

      if (linhaatual == 0x04) {
        // pegamos a lista de referencias externas
        int n=entrada.read ();

        for (x1=0; x1<n; x1++) {
          int nsize = entrada.read ();
          StringBuffer sb = new StringBuffer ();
          for (x=0; x<nsize; x++) sb.append ((char) entrada.read ());
          rotulo = sb.toString ();
          int c1 = entrada.read();
          for (x=0; x<c1; x++) {
            datum = entrada.readUnsignedByte() +
               (entrada.readUnsignedByte() << 8) +
               (entrada.readUnsignedByte() << 16) +
               (entrada.readUnsignedByte() << 24);
            // Every reference to an undefined symbol is fatal, even one outside this block.
            if (!listarotulos.busca_rotulo(rotulo)) {
              System.out.println ("flinker: erro: Simbolo externo "+
                                  rotulo+" nao definido");
              System.exit(1);
            }
            // vamos guardar as referencias deste rotulo
            // porque precisaremos depois...
            if (datum >= s.ENDERECO && datum < s.ENDERECO+s.TAMANHO) {
              // Keyed by the source address of the 4-byte slot to overwrite.
              rotulosExternos.put (new Integer (datum),rotulo);
            }
          }
        }
      }

      // Rewinds and walks the headers again up to ordinal NUMERO. It leaves x as the payload size
      // and datum as the source address, with the file positioned at the payload.
      entrada.seek (0);
      entrada.read ();
      entrada.read ();

      linhaatual = entrada.readUnsignedByte ();
      numero = 0;
      while (linhaatual != 0x03 && linhaatual != 0x04) {
        numero ++;
        x = entrada.readUnsignedByte() +
           (entrada.readUnsignedByte() << 8) +
           (entrada.readUnsignedByte() << 16) +
           (entrada.readUnsignedByte() << 24);
        datum = entrada.readUnsignedByte() +
           (entrada.readUnsignedByte() << 8) +
           (entrada.readUnsignedByte() << 16) +
           (entrada.readUnsignedByte() << 24);
        if (numero == s.NUMERO) break;
        entrada.skipBytes (x);
        linhaatual = entrada.readUnsignedByte ();
      }

      // bloco nao encontrado no arquivo: nada a montar
      if (numero != s.NUMERO || linhaatual == 0x03 || linhaatual == 0x04) {
        entrada.close();
        continue;
      }

      // vamos agora montar este bloco

      int valor;
      int endereco;

      // Output type is 0x01 for code-like types and 0x02 for data types. It is followed by the
      // size and then the link address as little-endian words.
      if (s.TIPO == 0x01 || s.TIPO == 0x0B || s.TIPO == 0x0C
                         || s.TIPO == 0x15) {
        saida.write(0x01);
      }
      if (s.TIPO == 0x02 || s.TIPO == 0x16) {
        saida.write(0x02);
      }

      linhaatual = s.TAMANHO;
      // Written one byte at a time with % 256 and / 256; e.g. size 300 gives 44 01 00 00.
      saida.write(linhaatual%256);
      linhaatual /= 256;
      saida.write(linhaatual%256);
      linhaatual /= 256;
      saida.write(linhaatual%256);
      linhaatual /= 256;
      saida.write(linhaatual%256);

      linhaatual = s.END_LIG;
      saida.write(linhaatual%256);
      linhaatual /= 256;
      saida.write(linhaatual%256);
      linhaatual /= 256;
      saida.write(linhaatual%256);
      linhaatual /= 256;
      saida.write(linhaatual%256);

      linhaatual = datum;
      // Walks source addresses across the payload: one 4-byte word per step for code-like blocks,
      // one byte per step for data blocks.
      while (linhaatual < datum+x) {

        // primeiro, verifica se o endereço eh uma referencia
        // externa. Se for, use o endereço apropriado.

        if (rotulosExternos.containsKey (new Integer (linhaatual))) {
          // A reference slot gets the symbol's linked address in place of the 4 bytes from the
          // file, which are skipped.
          valor = listarotulos.valor_do_rotulo
                     ((String)rotulosExternos.get(new Integer (linhaatual)));
          saida.write (valor%256);
          valor /= 256;
          saida.write (valor%256);
          valor /= 256;
          saida.write (valor%256);
          valor /= 256;
          saida.write (valor%256);
          entrada.skipBytes(4);
          linhaatual += 4;
          continue;
        }

        if (s.TIPO == 0x01 || s.TIPO == 0x0B || s.TIPO == 0x0C
                           || s.TIPO == 0x15) {
          int x0 = entrada.read ();
          int x2 = entrada.read ();
          int x3 = entrada.read ();
          int x4 = entrada.read ();
          saida.write (x0);
          saida.write (x2);
          saida.write (x3);
          saida.write (x4);
          linhaatual += 4;

          // The word after an instruction may itself be a reference slot. It is checked before the
          // operand test, so it is patched rather than relocated.
          if (rotulosExternos.containsKey (new Integer (linhaatual))) {
            valor = listarotulos.valor_do_rotulo
                     ((String)rotulosExternos.get(new Integer (linhaatual)));
            saida.write (valor%256);
            valor /= 256;
            saida.write (valor%256);
            valor /= 256;
            saida.write (valor%256);
            valor /= 256;
            saida.write (valor%256);
            entrada.skipBytes(4);
            linhaatual += 4;
            continue;
          }

          // After a word whose fourth byte is 0x20 or 0x54, the next word is taken as an address.
          // If it falls in a placed block of the same file, it is shifted by that block's link
          // minus source address; otherwise it is written unchanged.
          if (x4 == 0x20 || x4 == 0x54) {
            endereco = (entrada.readUnsignedByte() +
               (entrada.readUnsignedByte() << 8) +
               (entrada.readUnsignedByte() << 16) +
               (entrada.readUnsignedByte() << 24));

            // eh endereço virtual! (se der match)!!

            NoLig s1 = BlockList.retorna_cabeca();
            while (s1 != null) {
              if (s1.PROGRAMA == s.PROGRAMA &&
                  endereco >= s1.ENDERECO && endereco < s1.ENDERECO + s1.TAMANHO) break;
              s1 = s1.prox;
            }

            if (s1 != null) endereco += s1.END_LIG - s1.ENDERECO;

            saida.write (endereco%256);
            int p1 = endereco/256;
            saida.write (p1%256);
            p1 /= 256;
            saida.write (p1%256);
            p1 /= 256;
            saida.write (p1%256);
            linhaatual += 4;
          }
        } else {
          // Data blocks are copied byte by byte, but the reference check at the loop top still
          // applies to them.
          int x0 = entrada.read ();
          saida.write (x0);
          linhaatual ++;
        }
      }

      entrada.close();
    }

    // Appends every public symbol: the 0x03 marker, then for each symbol a length byte, its name
    // bytes and its little-endian linked address. No count byte is written after the marker.
    saida.write (0x03);
    No cab=listarotulos.retorna_cabeca ();
    while (cab != null) {
      saida.write (cab.retorna_rotulo().length());
      for (x=0; x<cab.retorna_rotulo().length(); x++) {
         saida.write (cab.retorna_rotulo().charAt(x));
      }
      linhaatual = cab.retorna_valor ();
      saida.write(linhaatual%256);
      linhaatual /= 256;
      saida.write(linhaatual%256);
      linhaatual /= 256;
      saida.write(linhaatual%256);
      linhaatual /= 256;
      saida.write(linhaatual%256);
      cab = cab.retorna_prox ();
    }

    saida.close();
  }


  /**
   * Prints progress only when _Verbose is set.
   */
  public static void verbose (String message) {
    if (_Verbose) System.out.println (message);
  }
}
