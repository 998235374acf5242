/*
 * Renders an HTML document as nested components and loads pages on a background thread. Navigation
 * calls record history and hand a URL to requestLoad, which wakes the worker in run. The worker
 * calls fetchPage, which picks a ProtocolHandler by scheme, sends any cookie or POST body, and
 * parses the response. processInput clears the view and walks the tokens. Tags go to the
 * TagHandler chosen by findHandler, and text goes to the subclass's handleText. Handlers can nest
 * content with pushView and popView, which keep the innermost open group in childView;
 * addComponent always targets that group. The loading flag, set by the worker, makes paintContent
 * and onTick draw and animate the loading indicator.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.util.Stack;

import javax.microedition.io.HttpConnection;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A component that renders a web page (HTML). You can use this to display web pages to the user.
 * 
 * <p>Tag handlers registered with <code>addTagHandler</code> are called when the parser finds a
 * matching HTML tag.
 */

public abstract class WebView extends GroupItem implements Runnable
{

	/**
	 * Holds images by URL for loadImage; emptied whenever a new document is processed.
	 */
	private ObjectMap imageCache = new ObjectMap();

	/**
	 * URL of the shown document, used to resolve root-relative and relative links; fetchPage sets
	 * it before connecting and restores the previous value on failure.
	 */
	protected String currentUrl = null;

	/**
	 * Handlers keyed by protocol name, the text before the first colon of a URL.
	 */
	protected ObjectMap protocolHandlers;

	/**
	 * Keyed by TagKey, either a lower-case tag name alone or a tag, attribute and value triple.
	 */
	protected ObjectMap tagHandlers;

	/**
	 * Each registered handler appears once, in registration order, so handleCommand asks a handler
	 * registered for several tags only once.
	 */
	protected ItemList handlerList;

	protected Stack history;

	protected TextLabel loadingIndicator;

	private boolean repaintPending;

	private Thread worker;

	private boolean running;

	private boolean loading;

	private boolean cancelRequested;

	/**
	 * Written by requestLoad on the caller's thread, then taken and cleared by the worker; null
	 * means there is nothing to load.
	 */
	private String pendingUrl;

	private String pendingPostData;

	protected WebViewListener listener;

	/**
	 * Innermost open nested group; null means components go straight into this view.
	 */
	protected GroupItem childView;

	private Command backCommand;

	/**
	 * Set by goBack and consumed in fetchPage's finally block, so the saved scroll position is
	 * restored even when the load fails.
	 */
	private HistoryEntry pendingHistoryEntry;

	/**
	 * Only the name=value part of the last Set-cookie header; it is sent back only to the host
	 * stored in cookieHost.
	 */
	private String cookie;

	private String cookieHost;

	/**
	 * Default constructor.
	 */
	public WebView()
	{
		// With no handlers registered, getProtocolHandler throws for every URL until
		// addProtocolHandler is called.
		this( null, null, null, AppConfig.defaultStyle );
	}

	/**
	 * Constructor that adds the given <code>ProtocolHandler</code>s.
	 */
	public WebView( ProtocolHandler[] handlers,
			StyleSet style )
	{
		this( null, null, handlers, style );
	}

	/**
	 * Full constructor that allows you to specify list of <code>ProtocolHandler</code>s and a list
	 * of <code>TagHandler</code>s.
	 */
	public WebView( String[] tagNames,
			TagHandler[] tagHandlers,
			ProtocolHandler[] protocolHandlers,
			StyleSet style )
	{
		super( true, style );
		this.protocolHandlers = new ObjectMap();
		this.tagHandlers = new ObjectMap();
		this.handlerList = new ItemList();
		this.history = new Stack();

		// add tag handlers
		if ( tagHandlers != null && tagNames != null && tagNames.length == tagHandlers.length )
		{
			// Tag handlers are added only when both arrays are given and have equal lengths;
			// otherwise none are added.
			for ( int i = 0; i < tagHandlers.length; i++ )
			{
				addTagHandler( tagNames[i], tagHandlers[i] );
			}
		}

		// add protocol handlers
		if ( protocolHandlers != null )
		{
			for ( int i = 0; i < protocolHandlers.length; i++ )
			{
				addProtocolHandler( protocolHandlers[i] );
			}
		}

		// start parsing worker thread:
		this.loadingIndicator = new TextLabel( null, false, Gauge.INDEFINITE, Gauge.CONTINUOUS_RUNNING,
				AppConfig.loadingStyle );
		// The worker starts at once; it sleeps briefly, then blocks until requestLoad supplies a
		// URL.
		this.worker = new Thread( this );
		this.worker.start();
	}

	protected static ProtocolHandler[] createDefaultProtocols()
	{
		// One image cache is shared by the http and https handlers.
		ObjectMap imageCache = new ObjectMap();
		ProtocolHandler httpHandler = new HttpProtocolHandler( "http", imageCache );

		ProtocolHandler httpsHandler = new HttpProtocolHandler( "https", imageCache );

		ProtocolHandler resourceHandler = new ResourceProtocolHandler( "resource" );
		return new ProtocolHandler[] { httpHandler, httpsHandler, resourceHandler };
	}

	/**
	 * Adds a new protocol handler to this webview.
	 */
	public void addProtocolHandler( ProtocolHandler handler )
	{
		this.protocolHandlers.put( handler.getProtocol(), handler );
	}

	protected ProtocolHandler getProtocolHandler( String location ) throws IOException
	{
		if ( location.length() > 1 && location.charAt( 0 ) == '/' )
		{
			location = new StringBuffer().append( getRootUrl( this.currentUrl ) )
					.append( location )
					.toString();
		}
		int colonPos = location.indexOf( ':' );
		if ( colonPos == -1 )
		{
			throw new IOException( "malformed url" );
		}
		String protocol = location.substring( 0, colonPos );
		ProtocolHandler handler = (ProtocolHandler) protocolHandlers.get( protocol );
		if ( handler == null )
		{
			throw new IOException( "protocol handler not found" );
		}
		return handler;
	}

	/**
	 * Adds a new tag handler to this webview.
	 */
	public void addTagHandler( String tagName,
			TagHandler handler )
	{
		// Names are lowercased because findHandler lowercases parsed tag names before the lookup.
		this.tagHandlers.put( new TagKey( tagName.toLowerCase() ), handler );
		if ( !this.handlerList.contains( handler ) )
		{
			this.handlerList.add( handler );
		}
	}

	/**
	 * @param style Style for new contained root element. 
	 */
	public void pushView( StyleSet style )
	{
		GroupItem parent = this.childView;
		// Without a style, the new group inherits the style of the innermost open group, or of
		// this view when none is open.
		if ( style == null )
		{
			if ( parent != null )
			{
				style = parent.getStyle();
			} else
			{
				style = getStyle();
			}
		}
		GroupItem view = new GroupItem( false, style );
		setChildView( view );
	}

	/**
	 * Attaches a new child view that receives the contained components.
	 */
	public void setChildView( GroupItem view )
	{
		// The new group is nested inside the current innermost group, or this view, and becomes
		// the innermost.
		GroupItem parent = this.childView;
		if ( parent != null )
		{
			view.attachTo( parent );
		} else
		{
			view.attachTo( this );
		}
		this.childView = view;
	}

	/**
	 * @return null if no current child view or the parent view item.
	 */
	public GroupItem popView()
	{
		if ( this.childView == null )
		{
			return null;
		}
		// childView is moved up before addComponent runs, so the closed group is added to its
		// parent rather than to itself; a parent that is the tree root ends nesting.
		GroupItem view = this.childView;
		GroupItem parent = (GroupItem) view.getParent();
		if ( parent == ViewTree.rootOf( this ) )
		{
			this.childView = null;
		} else
		{
			this.childView = parent;
		}
		// a view with a single component is replaced by that component:
		if ( view.getComponentCount() == 1 )
		{
			Component single = view.getComponent( 0 );
			if ( single != null )
			{
				if ( view.getStyle() != null )
				{
					single.applyStyle( view.getStyle() );
				}
				addComponent( single );
			}
		} else
		{
			addComponent( view );
		}
		return parent;
	}
	private void popAllViews()
	{
		// Closes every open group; fetchPage uses this after a failure so partially built content
		// is attached.
		while ( this.childView != null )
		{
			popView();
		}
	}

	private void processInput( StringSource input )
	{

		// The previous document, its images and its garbage are dropped before parsing begins.
		removeAll();
		this.imageCache.clear();
		System.gc();

		parseTokens( input );
		// Closes groups left open by unclosed tags once the input is exhausted.
		for ( GroupItem child = this.childView; (child != null) && (child != this); child = this.childView )
		{
			popView();
		}

	}

	private void parseTokens( StringSource input )
	{
		ObjectMap attrs = new ObjectMap();

		// Loops until next() reports 1; type 2 is a start tag, type 3 an end tag and type 4 a text
		// run.
		while ( input.next() != 1 )
		{

			int type = input.getType();
			if ( type == 2 || type == 3 )
			{
				// found HTML tag:
				boolean start = (type == 2);
				// attrs is reused for every tag; findHandler fills it with lower-case attribute
				// names.
				attrs.clear();
				TagHandler handler = findHandler( input, attrs );
				if ( handler != null )
				{
					// check for STYLE attribute/class:
					String styleName = (String) attrs.get( "class" );
					StyleSet newStyle = null;
					if ( styleName != null )
					{
						newStyle = AppConfig.getStyle( styleName );
					}
					if ( newStyle == null || styleName == null )
					{
						styleName = (String) attrs.get( "id" );
					}
					if ( styleName != null )
					{
						newStyle = AppConfig.getStyle( styleName );
					}
					// Handlers receive the innermost open group, or this view when nothing is
					// nested.
					GroupItem parent = this.childView;
					if ( parent == null )
					{
						parent = this;
					}
					handler.handleTag( parent, input, input.getName(),
							start, attrs, newStyle );
				}
			} else if ( type == 4 )
			{
				if ( "http://digg.com/general_sciences/Rational_or_Random_Model_Shows_How_People_Send_E_Mail"
						.equals( input.getText()
								.trim() ) )
				{
					try
					{
						throw new RuntimeException();
					} catch ( Exception e )
					{
						e.printStackTrace();
						System.out.println( "name: " + input.getName() );
						System.out.println( "type: " + type );
						System.out.println( "start=2, end=3" );
					}

				}
				// Text runs are trimmed and passed to the subclass.
				handleText( input.getText()
						.trim() );
			}
		}
	}

	private TagHandler findHandler( StringSource input,
			ObjectMap attrs )
	{
		TagKey key;
		TagHandler handler = null;
		final String tagName = input.getName()
				.toLowerCase();
		// A handler registered for a matching tag, attribute and value triple takes precedence
		// over one registered for the bare tag name.
		for ( int i = 0; i < input.getAttributeCount(); i++ )
		{
			final String attribute = input.getAttributeName( i )
					.toLowerCase();
			final String value = input.getAttributeValue( i );
			attrs.put( attribute, value );
			key = new TagKey( tagName, attribute, value );
			handler = (TagHandler) this.tagHandlers.get( key );
			if ( handler != null )
			{
				break;
			}
		}
		// Falls back to the handler registered for the tag name alone; null means the tag is
		// skipped.
		if ( handler == null )
		{
			key = new TagKey( tagName );
			handler = (TagHandler) this.tagHandlers.get( key );
		}
		return handler;
	}

	protected abstract void handleText( String text );

	public void addComponent( Component component )
	{
		// Components created during parsing land in the innermost open group.
		if ( this.childView != null )
		{
			this.childView.addComponent( component );
		} else
		{
			super.addComponent( component );
		}
	}

	public void parse( Reader reader ) throws IOException
	{
		ReaderSource input = new ReaderSource( reader, false );
		input.lenient = true;
		processInput( input );
	}

	protected String getRootUrl( String url )
	{
		// return url without path:

		String rootUrl = "resource://";
		if ( rootUrl.regionMatches( true, 0,
				url, 0, rootUrl.length() ) )
		{
			return rootUrl;
		}
		rootUrl = "http://";
		if ( rootUrl.regionMatches( true, 0,
				url, 0, rootUrl.length() ) || "https://".regionMatches( true, 0, url, 0, 8 ) )
		{
			int rootIndex = url.indexOf( "//" );
			rootIndex += 2;
			int slashIndex = url.indexOf( "/", rootIndex );
			if ( slashIndex != -1 )
			{
				return url.substring( 0, slashIndex );
			}
		}
		return url;
	}

	public String resolveUrl( String url )
	{
		String newUrl;
		int protocolIndex = url.indexOf( "://" );
		if ( protocolIndex != -1 )
		{
			newUrl = url;
		} else if ( url.startsWith( "/" ) )
		{
			if ( "resource://".regionMatches( true, 0,
					this.currentUrl, 0, 11 ) )
			{
				newUrl = new StringBuffer()
						.append( getRootUrl( this.currentUrl ) )
						.append( url.substring( 1 ) )
						.toString();
			} else
			{
				newUrl = new StringBuffer()
						.append( getRootUrl( this.currentUrl ) )
						.append( url )
						.toString();
			}
		} else
		{
			// relative to the path of the current document:
			String path = this.currentUrl;
			if ( path == null )
			{
				newUrl = url;
			} else
			{
				path = getParentUrl( path );
				if ( !path.endsWith( "/" ) )
				{
					newUrl = new StringBuffer().append( path )
							.append( "/" )
							.append( url )
							.toString();
				} else
				{
					newUrl = new StringBuffer().append( path )
							.append( url )
							.toString();
				}
			}
		}
		return newUrl;
	}

	/**
	 * Parses a document from the given source string.
	 */
	public void loadPage( String page )
	{
		try
		{
			// Parsing errors from a string source are ignored.
			processInput( new TextSource( page ) );
		} catch ( IOException e )
		{
		}
	}

	public void parseStream( InputStream stream ) throws IOException
	{
		parseStreamWithEncoding( stream, null );
	}

	public void parseStreamWithEncoding( InputStream stream, String encoding )
			throws IOException
	{
		// A null encoding uses the platform default decoding.
		if ( stream == null )
		{
			throw new IOException( "no input stream" );
		}
		InputStreamReader reader;
		if ( encoding == null )
		{
			reader = new InputStreamReader( stream );
		} else
		{
			reader = new InputStreamReader( stream, encoding );
		}
		parse( reader );
	}

	/**
	 * Loads an image through the cache; returns null when it cannot be loaded.
	 */

	private Image loadImage( String url )
	{
		InputStream is;
		// A cached image is returned without opening a connection.
		Image image = (Image) this.imageCache.get( url );
		if ( image == null )
		{
			StreamConnection connection = null;
			is = null;
			try
			{
				onConnecting( url );
				ProtocolHandler handler = getProtocolHandler( url );
				connection = handler.openConnection( url );
				is = connection.openInputStream();
				if ( is == null )
				{
					return null;
				}

				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int read;
				// Reads until read() returns -1; zero-length reads are skipped.
				do
				{
					read = is.read( buffer );
					if ( read > 0 )
					{
						bos.write( buffer, 0, read );
					}
				} while ( read >= 0 );
				onDataReceived();

				buffer = bos.toByteArray();
				// Only successfully decoded images are cached; any exception yields null, and the
				// stream and connection are closed in finally.
				image = Image.createImage( buffer, 0, buffer.length );
				this.imageCache.put( url, image );
			} catch ( Exception e )
			{
				return null;
			} finally
			{
				if ( is != null )
				{
					try
					{
						is.close();
					} catch ( Exception e )
					{}
				}
				if ( connection != null )
				{
					try
					{
						connection.close();
						connection = null;
					} catch ( Exception e )
					{}
				}
			}
		}
		return image;
	}

	public Image getImage( String url )
	{
		// Falls back first to a bundled broken-image resource, then to a drawn 10x10 white square
		// with a red cross.
		Image image = loadImage( url );
		if ( image == null )
		{
			image = loadImage( "resource://broken.png" );
		}
		if ( image == null )
		{
			image = Image.createImage( 10, 10 );
			Graphics g = image.getGraphics();
			g.setColor( 0xffffff );
			g.fillRect( 0, 0, 10, 10 );
			g.setColor( 0xff0000 );
			g.drawLine( 0, 0, 10, 10 );
			g.drawLine( 0, 10, 10, 0 );
		}
		return image;
	}

	/**
	 * Returns the parent URL (=URL without the last part).
	 */
	protected String getParentUrl( String url )
	{
		int endIndex = url.indexOf( '?' );
		if ( endIndex == -1 )
		{
			endIndex = url.length() - 1;
		}
		int rootIndex = url.indexOf( "//" );
		rootIndex += 2;
		final int slashIndex = url.lastIndexOf( '/', endIndex );
		if ( "resource://".regionMatches( true, 0,
				url, 0, 11 ) )
		{
			if ( slashIndex == -1 || slashIndex <= rootIndex )
			{
				return "resource://";
			}
			return url.substring( 0, slashIndex );
		}
		if ( slashIndex == -1 || slashIndex <= rootIndex )
		{
			return url;
		}
		return url.substring( 0, slashIndex );
	}

	public boolean handleCommand( Command cmd )
	{
		// Handlers are asked in registration order, and the first that returns true consumes the
		// command; a null entry stops the loop, after which the superclass is asked.
		Object[] handlers = this.handlerList.toArray();
		for ( int i = 0; i < handlers.length; i++ )
		{
			TagHandler handler = (TagHandler) handlers[i];

			if ( handler == null )
			{
				break;
			}

			if ( handler.handleCommand( cmd ) )
			{
				return true;
			}
		}
		return super.handleCommand( cmd );
	}

	protected void fetchPage( String url,
			String postData )
	{
		String oldUrl = this.currentUrl;
		StreamConnection connection = null;
		InputStream in = null;
		try
		{
			ProtocolHandler handler = getProtocolHandler( url );
			// Set before parsing so that relative links and image URLs in the new page resolve
			// against it.
			this.currentUrl = url;

			String encoding = null;
			HttpConnection httpConnection = null;
			// set cookie if available:
			connection = handler.openConnection( url );
			if ( connection != null )
			{
				boolean httpConnected = connection instanceof HttpConnection;
				if ( httpConnected )
				{
					httpConnection = (HttpConnection) connection;
					if ( this.cookie != null && httpConnection.getHost().equals( this.cookieHost ) )
					{
						httpConnection.setRequestProperty( "cookie", this.cookie );
					}
				}

				// POST is sent only over HttpConnection; for other connections postData is ignored
				// and the resource is simply read.
				if ( postData != null && httpConnected )
				{
					httpConnection.setRequestMethod( HttpConnection.POST );
					httpConnection.setRequestProperty( "Content-Type",
							"application/x-www-form-urlencoded" );
					OutputStream out = connection.openOutputStream();
					out.write( postData.getBytes() );
					out.close();
				}
				in = connection.openInputStream();
				onLoadStart( url );
				if ( httpConnected )
				{
					// Encoding comes from getEncoding, then the Content-Encoding header, and
					// finally defaults to UTF-8.
					encoding = httpConnection.getEncoding();

					if ( encoding == null )
					{
						encoding = httpConnection.getHeaderField( "Content-Encoding" );
					}
					String setCookie = httpConnection.getHeaderField( "Set-cookie" );
					if ( setCookie != null )
					{
						// Attributes after the first ';' are dropped, e.g. "sid=42; Path=/" is
						// stored as "sid=42".
						int semIndex = setCookie.indexOf( ';' );
						if ( semIndex != -1 )
						{
							setCookie = setCookie.substring( 0, semIndex );
						}
						this.cookie = setCookie;
						this.cookieHost = httpConnection.getHost();
					}
				}
				if ( encoding == null )
				{
					encoding = "UTF-8";
				}
				parseStreamWithEncoding( in, encoding );
				onLoadEnd();
			}
		} catch ( Exception e )
		{
			// On any failure the previous URL is restored, the listener is told, and open groups
			// are closed.
			this.currentUrl = oldUrl;
			onError( url, e );
			popAllViews();
		} finally
		{
			if (in != null) {
				try {
					in.close();
				} catch (Exception ex) {}
			}
			if (connection != null) {
				try {
					connection.close();
				} catch (Exception ex) {}
			}
			HistoryEntry entry = this.pendingHistoryEntry;
			if ( entry != null )
			{
				setScrollX( entry.getScrollX() );
				setScrollY( entry.getScrollY(), false );
				this.pendingHistoryEntry = null;
			}
		}
	}

	protected void sizeContent( int availWidth,
			int fullWidth )
	{
		super.sizeContent( availWidth, fullWidth );
		// Grows the content size so the loading indicator fits, using its measured width and its
		// last outer height.
		int preferredWidth = this.loadingIndicator.measureWidth( fullWidth, fullWidth );
		if ( preferredWidth > contentWidth )
		{
			contentWidth = preferredWidth;
		}
		int viewHeight = this.loadingIndicator.outerHeight;

		if ( viewHeight > contentHeight )
		{
			contentHeight = viewHeight;
		}
	}

	protected void paintContent( int x,
			int y,
			int leftBorder,
			int rightBorder,
			Graphics g )
	{
		super.paintContent( x, y, leftBorder, rightBorder, g );

		// paint the loading indicator while loading:
		if ( this.loading )
		{
			// The indicator is shifted by the parent's scroll offset and contentOffsetY. With both
			// TOP and BOTTOM alignment bits it is centred, e.g. contentHeight 200 and height 40
			// add 80; with BOTTOM alone 160 is added.
			int top = y;
			if ( this.parent instanceof GroupItem )
			{
				y += ( (GroupItem) this.parent ).getScrollY();
			}
			y += contentOffsetY;
			int availWidth = rightBorder - leftBorder;
			int realHeight = this.loadingIndicator.measureHeight( availWidth, availWidth );

			int vAlign = this.loadingIndicator.getAlignment();
			if ( (vAlign & (Graphics.TOP | Graphics.BOTTOM)) == (Graphics.TOP | Graphics.BOTTOM) )
			{
				y += ( contentHeight - realHeight ) >> 1;
			} else if ( (vAlign & Graphics.BOTTOM) == Graphics.BOTTOM )
			{
				y += ( contentHeight - realHeight );
			}
			this.loadingIndicator.paintX = x;
			// paintY is kept relative to the original top rather than the shifted y.
			this.loadingIndicator.paintY = y - top;
			this.loadingIndicator.paint( x, y, leftBorder, rightBorder, g );
		}
	}

	public void onTick( long delta, Painter g )
	{
		super.onTick( delta, g );
		// The indicator is animated only while a load is running.
		if ( this.loading )
		{
			this.loadingIndicator.onTick( delta, g );
		} else if ( !this.repaintPending )
		{
			this.repaintPending = true;
		}
	}

	// ---------------- worker thread:
	/**
	 * Do not call. Runnable implementation
	 */
	public void run()
	{
		try
		{
			Thread.sleep( 100 );
		} catch ( InterruptedException e ){}
		this.running = true;
		while ( this.running )
		{
			try
			{
				// The request is taken and cleared before fetching, so a request made during the
				// fetch is handled on the next pass.
				if ( this.running && this.pendingUrl != null )
				{
					this.loading = true;
					this.repaintPending = false;
					String url = this.pendingUrl;
					String postData = this.pendingPostData;
					this.pendingUrl = null;
					this.pendingPostData = null;
					if ( !this.cancelRequested )
					{
						try
						{
							// An OutOfMemoryError while loading leaves whatever was parsed and
							// appends an error item; other errors are not caught here.
							fetchPage( url, postData );
						} catch ( OutOfMemoryError me )
						{
							addComponent( new ItemScreen( null,
									"parsing stopped", AppConfig.errorStyle ) );
						}
					}
					this.loading = false;
					requestRepaint();
				}
			} catch ( Exception e )
			{
				e.printStackTrace();
			}
			// A cancel drops any queued request and replaces the content with a short text page.
			if ( this.cancelRequested )
			{
				this.loading = false;
				requestRepaint();
				this.cancelRequested = false;
				this.pendingUrl = null;
				this.pendingPostData = null;
				loadPage( "Request canceled" );
			}
			try
			{
				this.loading = false;
				// The check and the wait share the worker's monitor with requestLoad's notify, so
				// a notify cannot arrive between the check and the wait.
				synchronized ( this.worker )
				{
					if ( this.pendingUrl == null )
					{
						this.worker.wait();
					}
				}
			} catch ( InterruptedException e )
			{}
		}

	}

	protected void requestLoad( String url,
			String postData )
	{
		// A request not yet taken by the worker is overwritten, so only the latest one is loaded.
		this.pendingUrl = url;
		this.pendingPostData = postData;

		// wake up worker thread for loading:
		synchronized ( this.worker )
		{
			this.worker.notify();
		}
	}

	public void navigateTo( String url )
	{
		// History grows only once a page has been shown; the back command is added when history
		// goes from empty to one entry.
		if ( this.currentUrl != null )
		{
			this.history.push( new HistoryEntry( this.currentUrl,
					getScrollX(), getScrollY() ) );
			if ( this.backCommand != null && this.history.size() == 1 )
			{
				if ( getScreen() != null )
				{
					getScreen().addCommand( this.backCommand );
				}
			}
		}
		requestLoad( url, null );
	}

	public void navigateWithPost( String url,
			String postData )
	{
		if ( this.currentUrl != null )
		{
			this.history.push( new HistoryEntry( this.currentUrl,
					getScrollX(), getScrollY() ) );
			if ( this.backCommand != null && this.history.size() == 1 )
			{
				if ( getScreen() != null )
				{
					getScreen().addCommand( this.backCommand );
				}
			}
		}
		requestLoad( url, postData );
	}

	/**
	 * Goes back in the page history.
	 * 
	 * @param nThPrevious how many steps back in the history
	 */
	public void goBack( int nThPrevious )
	{
		// Pops up to nThPrevious entries and loads the last one popped. For example, history A, B,
		// C with C on top and a value of 2 pops C and B and loads B; a value of 0 or less does
		// nothing.
		HistoryEntry entry = null;
		int count = nThPrevious;
		while ( count > 0 && this.history.size() > 0 )
		{
			entry = (HistoryEntry) this.history.pop();
			--count;
		}
		if ( entry != null )
		{
			this.pendingHistoryEntry = entry;
			requestLoad( entry.getUrl(), null );
			// The back command is removed once no history remains.
			if ( this.history.size() == 0 && this.backCommand != null )
			{
				if ( getScreen() != null )
				{
					getScreen().removeCommand( this.backCommand );
				}
			}
		}
	}

	public boolean goBackIfPossible()
	{
		if ( this.history.size() > 0 )
		{
			goBack( 1 );
			return true;
		}
		return false;
	}

	// ---------------------- listener methods:
	protected void onError( String url, Exception e )
	{

		// Each listener callback is skipped when no listener is set.
		if ( this.listener != null )
		{
			this.listener.loadFailed( url, e );
		}
	}

	protected void onLoadStart( String url )
	{
		if ( this.listener != null )
		{
			this.listener.loadStarted( url );
		}
	}

	protected void onLoadEnd()
	{
		if ( this.listener != null )
		{
			this.listener.loadFinished();
		}
	}

	protected void onConnecting( String url )
	{
		if ( this.listener != null )
		{
			this.listener.connecting( url );
		}
	}


	protected void onDataReceived()
	{
		if ( this.listener != null )
		{
			this.listener.dataReceived();
		}
	}


}
