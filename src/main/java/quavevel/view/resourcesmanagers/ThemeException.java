package quavevel.view.resourcesmanagers;

/**
 * Rappresents an exception behaivour in a theme.<br>
 */
public class ThemeException extends Exception{
	private static final long serialVersionUID=8908913379178946670L;

	//IDs
	/**
	 * Id for no theme exception.<br>
	 */
	public static final byte ID_NOTHEME=0;
	/**
	 * Id for no properties file exception.<br>
	 */
	public static final byte ID_NOPROPERTIESFILE=1;
	/**
	 * Id for I/0 exception.<br>
	 */
	public static final byte ID_IOEXCEPTION=2;
	/**
	 * Id for missing resource exception.<br>
	 */
	public static final byte ID_MISSINGRESOURCE=3;
	/**
	 * Id for number format exception.<br>
	 */
	public static final byte ID_NUMBERFORMAT=4;
	/**
	 * Id for different dimension exception.<br>
	 */
	public static final byte ID_DIFFERENTDIMENSION=5;
	/**
	 * Id for bad pegs dimension exception.<br>
	 */
	public static final byte ID_BADPEGSDIMENSION=6;
	/**
	 * Id for missing file exception.<br>
	 */
	public static final byte ID_MISSINGFILE=7;

	//Instance
	/**
	 * The id of this exception type.<br>
	 */
	private final byte id;
	/**
	 * The message of this exception.<br>
	 */
	private final String message;
	
	/**
	 * Costructs the excepiton.<br>
	 * 
	 * @param newId The id of the exception type.<br>
	 * @param parameters A String array with all the parameters for correct message.<br>  
	 */
	public ThemeException(byte newId,String[] parameters) {
		this(newId,null,parameters);
	}
	
	/**
	 * Costructs the excepiton.<br>
	 * 
	 * @param newId The id of the exception type.<br>
	 * @param cause The cause of the exception.<br>
	 * @param parameters A String array with all the parameters for correct message.<br>
	 */
	public ThemeException(byte newId,Throwable cause,String[] parameters) {
		super(null,cause);
		this.id=newId;
		switch(newId) {
			case ID_NOTHEME:
				this.message=Configuration.getInstance().getConfigurableString(Configuration.KEY_EXCEPTION_THEME_NOTHEME,null);
				break;
			case ID_NOPROPERTIESFILE:
				this.message=Configuration.getInstance().getConfigurableString(Configuration.KEY_EXCEPTION_THEME_NOPROPERTIESFILE,parameters);
				break;
			case ID_IOEXCEPTION:
				this.message=Configuration.getInstance().getConfigurableString(Configuration.KEY_EXCEPTION_THEME_IO,parameters);
				break;
			case ID_MISSINGRESOURCE:
				this.message=Configuration.getInstance().getConfigurableString(Configuration.KEY_EXCEPTION_THEME_MISSINGRESOURCE,parameters);
				break;
			case ID_NUMBERFORMAT:
				this.message=Configuration.getInstance().getConfigurableString(Configuration.KEY_EXCEPTION_THEME_NUMBERFORMAT,parameters);
				break;
			case ID_DIFFERENTDIMENSION:
				this.message=Configuration.getInstance().getConfigurableString(Configuration.KEY_EXCEPTION_THEME_DIFFERENTDIMENSION,parameters);
				break;
			case ID_BADPEGSDIMENSION:
				this.message=Configuration.getInstance().getConfigurableString(Configuration.KEY_EXCEPTION_THEME_BADPEGSDIMENSION,parameters);
				break;
			case ID_MISSINGFILE:
				this.message=Configuration.getInstance().getConfigurableString(Configuration.KEY_EXCEPTION_THEME_MISSINGFILE,parameters);
				break;
			default:
				this.message=null;
				break;
		}
	}

	/**
	 * Gets the id of the exception type.<br>
	 * 
	 * @return The id of the exception type.<br>
	 */
	public final byte getId() {
		return this.id;
	}
	
	/**
	 * Gets the message of this exception.<br>
	 * 
	 * @return The message of this exception.<br>
	 */
	@Override
	public final String getMessage() {
		return this.message;
	}
	
	/**
	 * Gets the message of this exception.<br>
	 * 
	 * @return The message of this exception.<br>
	 */
	@Override
	public final String getLocalizedMessage() {
		return this.getMessage();
	}
}
