/*
 * Provides the SWT form for creating or editing one Cliente record, chosen by the esAlta flag
 * given to the constructor. Construction runs in a fixed order: initGUI builds the widgets,
 * refresh fills them, the baseline state is captured, required fields are tagged and the listeners
 * are attached. Each edit calls checkModify, which enables the Aceptar button only when the form
 * differs from the baseline and both Identificador and Nombre are filled. On Aceptar, the listener
 * calls populate, validate and save in turn, and all three work on the Cliente bean stored in the
 * ApplicationManager context.
 */
package es.cybera.facturamas.swt.edit;

import es.cybera.appskeleton.swt.ACButtonsComposite;
import es.cybera.facturamas.swt.SWTUtils;
import es.cybera.software.ApplicationManager;
import es.cybera.software.beans.Cliente;
import es.cybera.software.delegates.ClienteDelegate;

import java.util.List;

import org.apache.commons.validator.GenericValidator;
import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ClienteEditComposite extends Composite {
	private static Logger log = Logger.getLogger(ClienteEditComposite.class);

	/**
	 * Checking whether debug is enabled avoids building log messages that
	 * would not be displayed.
	 */
	private static boolean DEBUG = log.isDebugEnabled();

	private Label lblIdentificador;

	private Text txtIdentificador;

	private Label lblCif;

	private Text txtCif;

	private Label lblNombre;

	private Text txtNombre;

	private Label lblDireccion;

	private Text txtDireccion;

	private Label lblPoblacion;

	private Text txtPoblacion;

	private Label lblProvincia;

	private Text txtProvincia;

	private Label lblCp;

	private Text txtCp;

	private Label lblTelefono;

	private Text txtTelefono;

	private Label lblFax;

	private Text txtFax;

	private Label lblActivo;

	private Button botonActivo;

	private Group group1;

	private ACButtonsComposite buttons;

	/**
	 * The application manager that orquestates "everything"
	 */
	private ApplicationManager manager;

	/**
	 * Supplies the proposed identifier on create, the uniqueness check in validate, and the create
	 * or update call in save.
	 */
	private ClienteDelegate delegate;

	/**
	 * This handles if we are going to save or to update/modify.
	 */
	private boolean esAlta;

	/**
	 * This holds the state of the form when it was created or refreshed, it may
	 * be used to determine if you want to enable/disable some buttons depending
	 * on the fact some fields have been edited or not.
	 */
	private String initialState;

	/**
	 * Auto-generated main method to display this
	 * org.eclipse.swt.widgets.Composite inside a new Shell.
	 */
	public static void main(String[] args) {
		showGUI();
	}

	/**
	 * Auto-generated main method to display this
	 * org.eclipse.swt.widgets.Composite inside a new Shell.
	 */
	public static void showGUI() {
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		// The two-argument constructor sets esAlta to true, so the standalone window opens in
		// create mode with an identifier proposed by the delegate.
		ClienteEditComposite inst = new ClienteEditComposite(shell, SWT.NULL);
		Point size = inst.getSize();
		shell.setLayout(new FillLayout());
		shell.setText("Cliente");
		shell.layout();
		// A zero size means no explicit size was set, so both are packed to their preferred size.
		// Here initGUI has already set 740x376, so the else branch normally runs and computeTrim
		// adds the shell's borders and title bar around that client area.
		if (size.x == 0 && size.y == 0) {
			inst.pack();
			shell.pack();
		} else {
			Rectangle shellBounds = shell.computeTrim(0, 0, size.x, size.y);
			shell.setSize(shellBounds.width, shellBounds.height);
		}
		SWTUtils.openCentered(inst, shell);
	}

	public ClienteEditComposite(Composite parent, int style) {
		// Defaults to create mode.
		this(parent, style, true);
	}

	public ClienteEditComposite(Composite parent, int style, boolean esAlta) {
		super(parent, style);
		this.esAlta = esAlta;
		initGUI();
		// The identifier can be typed only when creating; when editing it stays disabled and shows
		// the existing record's key.
		txtIdentificador.setEnabled(esAlta);
		this.buttons.getButtonAceptar().setEnabled(false);
		// The manager and delegate must be set before refresh, because the create branch of
		// refresh asks the delegate for the next id.
		this.manager = ApplicationManager.getManager();
		this.delegate = this.manager.getClienteDelegate();
		this.refresh();
		// The baseline state is taken after refresh fills the fields, so only the user's own
		// changes make checkModify report the form as modified.
		this.initialState = SWTUtils.calculateState(this);
		// Listeners are added last. If they were attached before refresh, each setText would fire
		// checkModify while initialState is still null, and initialState.equals would throw.
		this.customize();
		this.addListeners();
	}

	private void initGUI() {
		try {
			FormLayout thisLayout = new FormLayout();
			this.setLayout(thisLayout);
			// open and showGUI size the shell from this 740x376 client size.
			this.setSize(740, 376);
			{
				this.group1 = new Group(this, SWT.NONE);
				FormData group1LData = new FormData();
				group1LData.width = 714;
				group1LData.height = 308;
				// With denominator 1000, numerator 0 and offset 10 place the left edge 10 px from
				// the left. The right attachment of 1000/1000 with offset -10 keeps a 10 px margin
				// on the right, so the group widens with the composite.
				group1LData.left = new FormAttachment(0, 1000, 10);
				group1LData.top = new FormAttachment(0, 1000, 0);
				group1LData.right = new FormAttachment(1000, 1000, -10);
				group1.setLayoutData(group1LData);
				group1.setText("Cliente");
				{
					lblIdentificador = new Label(group1, SWT.NONE);
					lblIdentificador.setText("Identificador");
					lblIdentificador.setBounds(10, 21, 120, 21);
				}
				{
					txtIdentificador = new Text(group1, SWT.BORDER);
					txtIdentificador.setBounds(145, 21, 329, 21);
					// Each text field accepts at most 35 characters, the postal code and phone
					// fields included.
					txtIdentificador.setTextLimit(35);
				}
				{
					lblCif = new Label(group1, SWT.NONE);
					lblCif.setText("Cif");
					lblCif.setBounds(10, 49, 120, 21);
				}
				{
					txtCif = new Text(group1, SWT.BORDER);
					txtCif.setBounds(145, 49, 329, 21);
					txtCif.setTextLimit(35);
				}
				{
					lblNombre = new Label(group1, SWT.NONE);
					lblNombre.setText("Nombre");
					lblNombre.setBounds(10, 77, 120, 21);
				}
				{
					txtNombre = new Text(group1, SWT.BORDER);
					txtNombre.setBounds(145, 77, 329, 21);
					txtNombre.setTextLimit(35);
				}
				{
					lblDireccion = new Label(group1, SWT.NONE);
					lblDireccion.setText("Direccion");
					lblDireccion.setBounds(10, 105, 120, 21);
				}
				{
					txtDireccion = new Text(group1, SWT.BORDER);
					txtDireccion.setBounds(145, 105, 329, 21);
					txtDireccion.setTextLimit(35);
				}
				{
					lblPoblacion = new Label(group1, SWT.NONE);
					lblPoblacion.setText("Poblacion");
					lblPoblacion.setBounds(10, 133, 120, 21);
				}
				{
					txtPoblacion = new Text(group1, SWT.BORDER);
					txtPoblacion.setBounds(145, 133, 329, 21);
					txtPoblacion.setTextLimit(35);
				}
				{
					lblProvincia = new Label(group1, SWT.NONE);
					lblProvincia.setText("Provincia");
					lblProvincia.setBounds(10, 161, 120, 21);
				}
				{
					txtProvincia = new Text(group1, SWT.BORDER);
					txtProvincia.setBounds(145, 161, 329, 21);
					txtProvincia.setTextLimit(35);
				}
				{
					lblCp = new Label(group1, SWT.NONE);
					lblCp.setText("Cp");
					lblCp.setBounds(10, 189, 120, 21);
				}
				{
					txtCp = new Text(group1, SWT.BORDER);
					txtCp.setBounds(145, 189, 329, 21);
					txtCp.setTextLimit(35);
				}
				{
					lblTelefono = new Label(group1, SWT.NONE);
					lblTelefono.setText("Telefono");
					lblTelefono.setBounds(10, 217, 120, 21);
				}
				{
					txtTelefono = new Text(group1, SWT.BORDER);
					txtTelefono.setBounds(145, 217, 329, 21);
					txtTelefono.setTextLimit(35);
				}
				{
					lblFax = new Label(group1, SWT.NONE);
					lblFax.setText("Fax");
					lblFax.setBounds(10, 245, 120, 21);
				}
				{
					txtFax = new Text(group1, SWT.BORDER);
					txtFax.setBounds(145, 245, 329, 21);
					txtFax.setTextLimit(35);
				}
				{
					lblActivo = new Label(group1, SWT.NONE);
					lblActivo.setText("Activo");
					lblActivo.setBounds(10, 273, 120, 21);
				}
				{
					botonActivo = new Button(group1, SWT.CHECK | SWT.LEFT);
					botonActivo.setBounds(147, 273, 329, 21);
				}
				// Sets the Tab order through the fields from top to bottom. The labels are left
				// out, so they never take focus.
				group1.setTabList(new Control[] { txtIdentificador, txtCif,
						txtNombre, txtDireccion, txtPoblacion, txtProvincia,
						txtCp, txtTelefono, txtFax, botonActivo });
			}
			{
				FormData buttonsLData = new FormData();
				buttonsLData.width = 166;
				buttonsLData.height = 33;
				// Anchors the button bar to the bottom-right corner: 10 px in from the right, with
				// its top 33 px above the bottom. Its 33 px height makes it sit flush with the
				// bottom edge.
				buttonsLData.right = new FormAttachment(100, -10);
				buttonsLData.top = new FormAttachment(100, -33);
				buttons = new ACButtonsComposite(this, SWT.NONE);
				buttons.setLayoutData(buttonsLData);
			}
			this.setTabList(new Control[] { group1, buttons });
			// Aceptar starts disabled, and from then on only checkModify changes its state.
			buttons.getButtonAceptar().setEnabled(false);
			this.layout();
		} catch (Exception e) {
			// An exception while building the widgets is printed and not rethrown, so the
			// constructor carries on.
			e.printStackTrace();
		}
	}

	/**
	 * Lays out the parent shell around this composite and opens it centered.
	 */
	public void open() {
		// Same sizing logic as showGUI, applied to the shell the caller created as this
		// composite's parent.
		Shell shell = this.getShell();
		Point size = this.getSize();
		shell.setLayout(new FillLayout());
		shell.layout();
		if (size.x == 0 && size.y == 0) {
			this.pack();
			shell.pack();
		} else {
			Rectangle shellBounds = shell.computeTrim(0, 0, size.x, size.y);
			shell.setSize(shellBounds.width, shellBounds.height);
		}
		SWTUtils.openCentered(this, shell);
	}

	private void addListeners() {
		// Every text field's modify listener, and the checkbox's selection listener, call
		// checkModify, so Aceptar is recomputed after every edit.
		txtIdentificador.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent evt) {
				if (DEBUG) {
					log.debug("Identificador.modifyText, event=" + evt);
				}
				checkModify();
			}
		});

		txtIdentificador.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent evt) {
				if (DEBUG) {
					log.debug("Identificador.verifyText, event=" + evt);
				}
				// Only the identifier field filters input. Setting doit to false makes SWT reject
				// the typed or pasted text, so the result of SWTUtils.filterInteger decides
				// whether it is inserted. The other fields' verify listeners only log.
				evt.doit = SWTUtils.filterInteger(evt.text);
			}
		});

		txtCif.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent evt) {
				if (DEBUG) {
					log.debug("Cif.modifyText, event=" + evt);
				}
				checkModify();
			}
		});

		txtCif.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent evt) {
				if (DEBUG) {
					log.debug("Cif.verifyText, event=" + evt);
				}
			}
		});

		txtNombre.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent evt) {
				if (DEBUG) {
					log.debug("Nombre.modifyText, event=" + evt);
				}
				checkModify();
			}
		});

		txtNombre.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent evt) {
				if (DEBUG) {
					log.debug("Nombre.verifyText, event=" + evt);
				}
			}
		});

		txtDireccion.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent evt) {
				if (DEBUG) {
					log.debug("Direccion.modifyText, event=" + evt);
				}
				checkModify();
			}
		});

		txtDireccion.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent evt) {
				if (DEBUG) {
					log.debug("Direccion.verifyText, event=" + evt);
				}
			}
		});

		txtPoblacion.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent evt) {
				if (DEBUG) {
					log.debug("Poblacion.modifyText, event=" + evt);
				}
				checkModify();
			}
		});

		txtPoblacion.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent evt) {
				if (DEBUG) {
					log.debug("Poblacion.verifyText, event=" + evt);
				}
			}
		});

		txtProvincia.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent evt) {
				if (DEBUG) {
					log.debug("Provincia.modifyText, event=" + evt);
				}
				checkModify();
			}
		});

		txtProvincia.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent evt) {
				if (DEBUG) {
					log.debug("Provincia.verifyText, event=" + evt);
				}
			}
		});

		txtCp.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent evt) {
				if (DEBUG) {
					log.debug("Cp.modifyText, event=" + evt);
				}
				checkModify();
			}
		});

		txtCp.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent evt) {
				if (DEBUG) {
					log.debug("Cp.verifyText, event=" + evt);
				}
			}
		});

		txtTelefono.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent evt) {
				if (DEBUG) {
					log.debug("Telefono.modifyText, event=" + evt);
				}
				checkModify();
			}
		});

		txtTelefono.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent evt) {
				if (DEBUG) {
					log.debug("Telefono.verifyText, event=" + evt);
				}
			}
		});

		txtFax.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent evt) {
				if (DEBUG) {
					log.debug("Fax.modifyText, event=" + evt);
				}
				checkModify();
			}
		});

		txtFax.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent evt) {
				if (DEBUG) {
					log.debug("Fax.verifyText, event=" + evt);
				}
			}
		});

		botonActivo.addSelectionListener(new SelectionListener() {

			// Both plain selection and default selection re-check, so toggling Activo counts as a
			// change.
			public void widgetSelected(SelectionEvent evt) {
				checkModify();
			}

			public void widgetDefaultSelected(SelectionEvent evt) {
				checkModify();
			}
		});
		// Both listeners keep a reference to this composite and call back into checkModify,
		// populate, validate and save.
		buttons.getButtonAceptar().addSelectionListener(
				new AceptarSelectionListener(this));
		buttons.getButtonCancelar().addSelectionListener(
				new CancelarSelectionListener(this));
	}

	/**
	 * This method is called from the different listeners whenever a value has
	 * changed. It will let us know if we can enable/disable buttons
	 * 
	 * @return boolean true if we can ENABLE save/aceptar button
	 */
	final boolean checkModify() {
		// CancelarSelectionListener also uses the result to decide whether to ask before
		// discarding. Example: typing "X" in Cif and then deleting it gives back the baseline, so
		// the result is false and Aceptar is disabled again. Because the required-field check is
		// part of the result, edits that leave Identificador or Nombre blank also return false.
		String currentState = SWTUtils.calculateState(this);
		boolean modified = !initialState.equals(currentState)
				&& comprobarObligatorios();

		buttons.getButtonAceptar().setEnabled(modified);
		return modified;
	}

	private boolean comprobarObligatorios() {
		// GenericValidator.isBlankOrNull treats null, empty and whitespace-only text as blank, so
		// a Nombre of "   " fails this check.
		if (!GenericValidator.isBlankOrNull(txtIdentificador.getText())
				&& !GenericValidator.isBlankOrNull(txtNombre.getText())) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * With this method we build a good looking interface at the cost of saving
	 * some work to the client programmer. Thus, "customizable" is an adjective
	 * in this context
	 */
	private void customize() {
		// Tags, with the "control.required" key, the same two fields that comprobarObligatorios
		// requires. This happens before SWTUtils.customize processes the composite.
		this.txtIdentificador.setData("control.required", Boolean.TRUE);
		this.txtNombre.setData("control.required", Boolean.TRUE);

		SWTUtils.customize(this);
	}

	public ACButtonsComposite getButtons() {
		return buttons;
	}

	public Group getGroup1() {
		return group1;
	}

	private Object getFromContext() {
		// The bean is shared through the manager's context under the Cliente class name, and every
		// call looks it up again under that key. Refresh, populate, validate and save depend on a
		// Cliente already being stored there, in both create and edit mode, because the cast and
		// the setter or getter calls run on the result.
		return manager.getContext().getAttribute(Cliente.class.getName());
	}

	/**
	 * Populate will read all fields in GUI into the bean
	 */
	final void populate() {
		// Writes into the bean taken from the context rather than creating a new one, so validate
		// and save later read these values.
		Cliente bean = (Cliente) getFromContext();
		// Integer.valueOf throws NumberFormatException on non-numeric text, and trim removes
		// surrounding spaces first, so " 42 " becomes 42. Aceptar is enabled only when this field
		// is not blank.
		bean.setIdentificador(Integer.valueOf(txtIdentificador.getText().trim()));
		bean.setCif(txtCif.getText().trim());
		bean.setNombre(txtNombre.getText().trim());
		bean.setDireccion(txtDireccion.getText().trim());
		bean.setPoblacion(txtPoblacion.getText().trim());
		bean.setProvincia(txtProvincia.getText().trim());
		bean.setCp(txtCp.getText().trim());
		bean.setTelefono(txtTelefono.getText().trim());
		bean.setFax(txtFax.getText().trim());
		// Stores the checkbox state as a Boolean.
		bean.setActivo(new Boolean(botonActivo.getSelection()));
	}

	/**
	 * Fills the fields from the bean in the context when modifying, or
	 * proposes the next identifier when creating.
	 */
	private void refresh() {
		// In edit mode every field is copied from the bean. In create mode only the identifier is
		// set, so the baseline taken afterwards includes that proposed id. For example, Aceptar
		// stays disabled until the user also types a Nombre such as "Ana": the state then differs
		// from the baseline and both required fields are non-blank.
		if (!esAlta) {
			Cliente bean;
			bean = (Cliente) getFromContext();
			txtIdentificador.setText(String.valueOf(bean.getIdentificador()));
			txtCif.setText(bean.getCif());
			txtNombre.setText(bean.getNombre());
			txtDireccion.setText(bean.getDireccion());
			txtPoblacion.setText(bean.getPoblacion());
			txtProvincia.setText(bean.getProvincia());
			txtCp.setText(bean.getCp());
			txtTelefono.setText(bean.getTelefono());
			txtFax.setText(bean.getFax());
			botonActivo.setSelection(bean.getActivo());
		} else {
			// The proposed id is whatever getNextId returns, shown as its toString text.
			txtIdentificador.setText(delegate.getNextId().toString());
		}
	}

	/**
	 * This is NOT an auto-generated method. Here we interact with the data
	 * store and create or update the "domain" object held in the context
	 */
	final void save() {
		Cliente bean;
		bean = (Cliente) getFromContext();
		// The choice between create and update is fixed at construction by esAlta and never
		// changes for this form.
		if (esAlta) {
			log.info("Estamos haciendo una alta ");
			delegate.create(bean);
		} else {
			log.info("Estamos haciendo una modificación");
			delegate.update(bean);
		}
	}

	/**
	 * This is a method that validates the object we are working with. This
	 * method is called from AceptarSelectionListener and may prevent the user
	 * from saving/updating
	 * 
	 * @return true if object is valid - ie no errors - otherwise false.
	 */
	final boolean validate() {
		// Runs the manager's rule check first. The uniqueness check through delegate.exists runs
		// only when the list is empty and the form is in create mode. A duplicate adds the key
		// "ClienteEditComposite.exists" to the same list, so the final isEmpty check reports it as
		// an error too.
		List result = null;
		Cliente bean = (Cliente) getFromContext();

		result = manager.validate(bean);

		if (!result.isEmpty()) {
			SWTUtils.showValidatonErrors(this.getShell(), manager
					.constructValidationString(result));
		} else {
			// Still we can have unique constraint violation...
			if (esAlta && delegate.exists(bean)) {
				result.add("ClienteEditComposite.exists");
				SWTUtils.showValidatonErrors(this.getShell(), manager
						.constructValidationString(result));
			}
		}
		// True only when neither step added an error. AceptarSelectionListener saves and closes
		// the shell only in that case, and otherwise the form stays open with the errors shown.
		return result.isEmpty();
	}

}
