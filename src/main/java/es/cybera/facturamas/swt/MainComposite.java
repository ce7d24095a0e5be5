/*
 * Builds and runs the main administration window. main configures log4j, wraps a MainComposite in
 * a new shell sized to fit it, and dispatches SWT events until that shell is disposed. The
 * constructor lays out a logo and two title labels with proportional form attachments and installs
 * a Listados/Salir menu bar on the parent shell. It then binds the Facturas and Clientes entries
 * to their handlers, and Salir to a confirmation that disposes the shell. Errors raised while
 * dispatching events go to handleError.
 */
package es.cybera.facturamas.swt;

import com.cloudgarden.resource.SWTResourceManager;

import es.cybera.facturamas.swt.handlers.ClienteListHandler;
import es.cybera.facturamas.swt.handlers.ListaFacturasHandler;
import es.cybera.software.ApplicationManager;
import es.cybera.software.Messages;
import es.cybera.software.utils.ResourceUtils;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * Composite principal de administración de la aplicación.
 */
public class MainComposite extends org.eclipse.swt.widgets.Composite {
	private static final String LOG4J_CONFIG_FILENAME = "conf/log4j.properties";
	
	/**
	 * This logger has package visibility.
	 */
	static final Logger log = Logger.getLogger(MainComposite.class);
	
	private org.eclipse.swt.widgets.MenuItem listadosMenuItem;
	private Menu listadosMenu;
	/**
	 * DEBUG and INFO are evaluated when the class initializes, which happens before main calls
	 * configureLog4j. They are not re-read afterwards, so later changes to the watched log4j file
	 * do not switch these guards.
	 */
	static final boolean DEBUG = log.isDebugEnabled();
	private static final boolean INFO = log.isInfoEnabled();
	
	private Menu menu1;
	private org.eclipse.swt.widgets.MenuItem listadoFacturasMenuItem;
	private org.eclipse.swt.widgets.MenuItem exitMenuItem;
	private Label titleLabel;
	private Label imgLabel;
	private Label appTitleLabel;
	private org.eclipse.swt.widgets.MenuItem menuItemClientes;
	
	private static ApplicationManager manager;

	/**
	 * Punto de entrada de la aplicación
	 */
	public static void main(String[] args) {
		configureLog4j();
		
		if (INFO) {
			log.info("Inicio de la aplicacion");
			log.info("Platform: "+SWT.getPlatform());
			log.info("SWT version: "+SWT.getVersion());
		}

		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		// The constructor also calls getShell(), so it sets this shell's title and installs the
		// menu bar on it.
		MainComposite inst = new MainComposite(shell, SWT.NULL);
		// initGUI sets the composite to 560x419, so the size is normally nonzero and the else
		// branch is taken. The pack branch runs only if initGUI failed before reaching setSize and
		// left the size at 0x0.
		Point size = inst.getSize();
		shell.setLayout(new FillLayout());
		shell.layout();
		
		if(size.x == 0 && size.y == 0){
			inst.pack();
			shell.pack();
		}else{
			// computeTrim adds the shell's borders and title bar around the 560x419 client area,
			// which gives the outer window size.
			Rectangle shellBounds = shell.computeTrim(0, 0, size.x, size.y);
			shell.setSize(shellBounds.width, shellBounds.height);
		}
		String iconPath = ResourceUtils.getString("image.app.icon");
		shell.setImage(SWTResourceManager.getImage(iconPath));
		// Maximizing after sizing means the computed size is used only when the window is restored
		// from maximized.
		shell.setMaximized(true);
		shell.open();
		while (!shell.isDisposed()) {
			try{
				if (!display.readAndDispatch())
					display.sleep();
			}catch(Exception e){
				handleError(shell, e);
			}
		}

		// Runs only after a normal disposal, because a rethrow from handleError propagates out of
		// main before reaching this line.
		if (INFO) log.info("Fin de la aplicacion");
	}
	
	/**
	 * initGUI creates the menu items that createAccelerators and addListeners use, so both calls
	 * must come after it.
	 */
	public MainComposite(Composite parent, int style) {
		super(parent, style);
		SWTResourceManager.registerResourceUser(this);
		initGUI();
		manager = ApplicationManager.getManager();
		getShell().setText("Menú Principal");		
		createAccelerators();
		addListeners();
	}

	private void initGUI() {
		try {
			FormLayout thisLayout = new FormLayout();
			this.setLayout(thisLayout);
			{
				imgLabel = new Label(this, SWT.NONE);
				// This image is replaced further down by the logo from the image.logo setting.
				imgLabel.setImage(SWTResourceManager.getImage("es/cybera/facturamas/res/favicon.ico"));
				FormData imgLabelLData = new FormData();
				imgLabelLData.width = 560;
				imgLabelLData.height = 294;
				// FormAttachment(n, 1000, offset) places an edge at n thousandths of the parent's
				// extent. The logo spans the full width, and its bottom sits at 773/1000; at a
				// height of 419 that is 773*419/1000, or 323 pixels.
				imgLabelLData.left =  new FormAttachment(0, 1000, 0);
				imgLabelLData.right =  new FormAttachment(1000, 1000, 0);
				imgLabelLData.bottom =  new FormAttachment(773, 1000, 0);
				imgLabel.setLayoutData(imgLabelLData);
				imgLabel.setAlignment(SWT.CENTER);
			}
			{
				titleLabel = new Label(this, SWT.NONE);
				titleLabel.setText(Messages.getString("MainComposite.company.name"));
				titleLabel.setFont(SWTResourceManager.getFont("Tahoma", 11, SWT.BOLD, false, false));
				titleLabel.setAlignment(SWT.CENTER);
				FormData titleLabelLData = new FormData();
				titleLabelLData.width = 399;
				titleLabelLData.height = 21;
				// The company-name label fills 807 to 871 thousandths of the height, and the
				// application title below it starts at 871.
				titleLabelLData.top =  new FormAttachment(807, 1000, 0);
				titleLabelLData.left =  new FormAttachment(1, 1000, 0);
				// The -1 offset pulls the right edge one pixel in from the parent's right side.
				titleLabelLData.right =  new FormAttachment(1000, 1000, -1);
				titleLabelLData.bottom =  new FormAttachment(871, 1000, 0);
				titleLabel.setLayoutData(titleLabelLData);
			}
			{
				appTitleLabel = new Label(this, SWT.NONE);
				appTitleLabel.setAlignment(SWT.CENTER);
				appTitleLabel.setText(Messages.getString("MainComposite.app.title"));
				FormData appTitleLabelLData = new FormData();
				appTitleLabelLData.width = 399;
				appTitleLabelLData.height = 21;
				appTitleLabelLData.left =  new FormAttachment(1, 1000, 0);
				appTitleLabelLData.right =  new FormAttachment(1000, 1000, -1);
				appTitleLabelLData.top =  new FormAttachment(871, 1000, 0);
				appTitleLabelLData.bottom =  new FormAttachment(934, 1000, 0);
				appTitleLabel.setLayoutData(appTitleLabelLData);
				appTitleLabel.setFont(SWTResourceManager.getFont("Tahoma", 11, SWT.BOLD, false, false));
			}
			String imgPath = ResourceUtils.getString("image.logo");
			imgLabel.setImage(SWTResourceManager.getImage(imgPath));
			
			this.setSize(560, 419);
			// Disabling the composite blocks input to its labels only; the menu bar belongs to the
			// shell and stays usable.
			this.setEnabled(false);
			{
				// The menu bar is set on the parent shell, replacing any bar that shell already
				// had.
				menu1 = new Menu(getShell(), SWT.BAR);
				getShell().setMenuBar(menu1);
				{
					listadosMenuItem = new org.eclipse.swt.widgets.MenuItem(menu1, SWT.CASCADE);
					listadosMenuItem.setText("&Listados");
					{
						listadosMenu = new Menu(listadosMenuItem);
						listadosMenuItem.setMenu(listadosMenu);
						{
							listadoFacturasMenuItem = new org.eclipse.swt.widgets.MenuItem(listadosMenu, SWT.PUSH);
							listadoFacturasMenuItem.setText("&Facturas");
						}
						{
							menuItemClientes = new org.eclipse.swt.widgets.MenuItem(listadosMenu, SWT.PUSH);
							menuItemClientes.setText("Clientes");
						}
					}
				}
				{
					exitMenuItem = new org.eclipse.swt.widgets.MenuItem(menu1, SWT.PUSH);
					exitMenuItem.setText("&Salir");
				}
			}
			this.layout();
		} catch (Exception e) {
			// Failures are only printed, and widgets meant to be created after the failing step
			// remain null when the constructor later uses them.
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads the log4j configuration from the properties
	 * file LOG4J_CONFIG_FILENAME  
	 */
	private static void configureLog4j() {
		// The watch reloads the configuration whenever the file changes, and the path is resolved
		// against the working directory.
		PropertyConfigurator.configureAndWatch(LOG4J_CONFIG_FILENAME);
	}

	private void addListeners() {
		listadoFacturasMenuItem.addSelectionListener(
			new SelectionAdapter() {
				public void widgetSelected(SelectionEvent evt) {
					if(DEBUG) log.debug("listadoFacturasMenuItem.widgetSelected, event="+evt);
					// Each selection creates a new handler, with this composite as the parent it
					// receives.
					new ListaFacturasHandler().run(MainComposite.this);
				}
			}
		);

		menuItemClientes.addSelectionListener(
			new SelectionAdapter() {
				public void widgetSelected(SelectionEvent evt) {
					if(DEBUG) log.debug("menuItemClientes.widgetSelected, event="+evt);
					new ClienteListHandler().run(MainComposite.this);
				}
			}
		);

		exitMenuItem.addSelectionListener(
			new SelectionAdapter() {
				public void widgetSelected(SelectionEvent evt) {
					if(DEBUG) log.debug("exitMenuItem.widgetSelected, event="+evt);
					final Display display = Display.getDefault();
					// The question is parented to the active shell; Yes disposes this window's
					// shell, which ends the event loop in main. On GTK no shell is active yet
					// when the question closes, so the active shell cannot be disposed here.
					MessageBox messageBox = new MessageBox(display.getActiveShell(), SWT.YES | SWT.NO| SWT.ICON_QUESTION);
					messageBox.setText(Messages.getString("MainComposite.exit.title"));        
					messageBox.setMessage(Messages.getString("MainComposite.exit.question"));
					int valor = messageBox.open();
					if(valor == SWT.YES){
						getShell().dispose();
					}
				}
			}
		);

	}

	private void createAccelerators() {
		// Ctrl+Shift+A triggers the Facturas entry; no other menu entry gets an accelerator.
		listadoFacturasMenuItem.setAccelerator(SWT.CTRL | SWT.SHIFT | 'A');
	}
	
	/**
	 * In develop.mode the shell is disposed and the exception is rethrown, which leaves the loop
	 * and main. Otherwise an error box shows the message and event dispatch continues.
	 */
	private static void handleError(Shell shell, Exception e) {
		log.fatal("Unexpected!: "+e.getMessage(), e);
		// The develop.mode flag is read again on every error rather than cached.
		boolean isDevelop = ResourceUtils.getBoolean("develop.mode");
		if(isDevelop){
			shell.dispose();
			throw new RuntimeException(e);
		}else{
			MessageBox m = new MessageBox(shell, SWT.ICON_ERROR);
			m.setText(Messages.getString("MainComposite.general.error.title"));
			m.setMessage(Messages.getString("MainComposite.general.error")+": "+e.getMessage());
			m.open();
		}
	}
}
