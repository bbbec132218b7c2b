package quavevel.view.resourcesmanagers;

/**
* Exception thrown in case of errors during the parsing of board files.
*
*/
public class BoardParserException extends Exception {

  /* Version number for serialization */
  private static final long serialVersionUID = -6119764460800408140L;
  /* Identifier for the exceptions */
  public static final byte ID_NOBOARD        = 0x00;
  public static final byte ID_IOEXCEPTION    = 0x01;
  public static final byte ID_NUMBERFORMAT   = 0x02;
  public static final byte ID_PARSING        = 0x03;
  /* Identifier of the current exception */
  private final byte id;
  /* The exception's message */
  private final String message;

  /**
   * Creates a new {@link BoardParserException} with the specified identifier and
   * formatting parameters.
   * @param newId The new identifier of the exception
   * @param parameters The formatting parameters for the exception's message
   */
  public BoardParserException(byte newId, String[] parameters) {
    this(newId, null, parameters);
  }

  /**
   * Creates a new {@link BoardParserException} with the specified identifier, cause
   * and formatting parameters.
   * @param newId The new identifier of the exception
   * @param cause The cause of the exception
   * @param parameters The formatting parameters for the exception's message
   */
  public BoardParserException(byte newId, Throwable cause, String[] parameters) {
    super(null, cause);
    this.id = newId;
    switch (newId) {
      case ID_NOBOARD :
        this.message = Configuration.getInstance().getConfigurableString(
          Configuration.KEY_EXCEPTION_BOARD_NOBOARD,
          null);
        break;
      case ID_IOEXCEPTION :
        this.message = Configuration.getInstance().getConfigurableString(
          Configuration.KEY_EXCEPTION_BOARD_IO,
          parameters);
        break;
      case ID_NUMBERFORMAT :
        this.message = Configuration.getInstance().getConfigurableString(
          Configuration.KEY_EXCEPTION_BOARD_NUMBERFORMAT,
          parameters);
        break;
      case ID_PARSING :
        this.message = Configuration.getInstance().getConfigurableString(
          Configuration.KEY_EXCEPTION_BOARD_PARSING,
          parameters);
        break;
      default :
        this.message = null;
        break;
    }
  }

  /**
   * Returns the current exception's identifier.
   * @return The current exception's identifier
   */
  public final byte getId() {
    return this.id;
  }

  /**
   * {@inheritDoc}
   *
   * @see Exception#getMessage()
   */
  @Override
  public final String getMessage() {
    return this.message;
  }

  /**
   * {@inheritDoc}
   *
   * @see Exception#getLocalizedMessage()
   */
  @Override
  public final String getLocalizedMessage() {
    return this.getMessage();
  }
}
