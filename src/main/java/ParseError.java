/**
 * Erro de montagem: sintaxe, rotulo duplicado ou simbolo nao definido.
 */
public class ParseError extends Exception
{
  public ParseError(){ super(); }

  public ParseError( String mensagem ){ super( mensagem ); }
}
