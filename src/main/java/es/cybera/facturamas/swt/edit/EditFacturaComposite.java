/*
 * Edit form for one invoice. It builds a menu bar with print and PDF export, a detail form, a
 * table of invoice lines and save/cancel buttons. The invoice is read from the shared application
 * context, and is created and stored there if absent. Its values are copied into the widgets, and
 * a snapshot of the widget state becomes the baseline for enabling Save. The line dialogs receive
 * and return lines through the same context, under the line class name as key. Save, print and
 * export first copy the widgets back into the invoice through populate, which also recomputes the
 * total.
 */
package es.cybera.facturamas.swt.edit;

import es.cybera.facturamas.reports.FacturaDetailReport;
import es.cybera.facturamas.reports.Report;
import es.cybera.facturamas.reports.Reporter;
import es.cybera.facturamas.swt.SWTUtils;
import es.cybera.facturamas.swt.components.SaveCancelComposite;
import es.cybera.facturamas.swt.list.ListaComposite;
import es.cybera.software.ApplicationManager;
import es.cybera.software.Context;
import es.cybera.software.Messages;
import es.cybera.software.beans.Cliente;
import es.cybera.software.beans.Factura;
import es.cybera.software.beans.LineaFactura;
import es.cybera.software.beans.LineaFacturaId;
import es.cybera.software.services.FacturaService;
import es.cybera.software.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;

public class EditFacturaComposite extends org.eclipse.swt.widgets.Composite {

	final static Logger log = Logger.getLogger(EditFacturaComposite.class);

	/**
	 * Current invoice, rebound on every call to getFacturaContext; populate, the line actions,
	 * save and the reports all work on this object.
	 */
	Factura factura;
	private ApplicationManager manager;

	private EditDetailFactura editDetailFactura_1;
	private MenuItem menuItemFile;
	private MenuItem pdfItem;
	private MenuItem menuItemPrint;
	private org.eclipse.swt.widgets.Menu menu1;
	private org.eclipse.swt.widgets.Menu menuBar;
	private SaveCancelComposite saveCancelComposite1;
	private ListaComposite listaComposite;

	/**
	 * True loads the stored invoice fields into the form; false leaves them blank and only fills a
	 * default date and IRPF.
	 */
	private boolean editMode;
	/**
	 * Baseline widget state taken once in the constructor; checkModify compares against it, so it
	 * must be set before any listener can fire.
	 */
	private String initialState;

	public EditFacturaComposite(org.eclipse.swt.widgets.Composite parent,
			int style, boolean editMode) {
		super(parent, style);

		GridLayout thisLayout = new GridLayout();
		this.setLayout(thisLayout);

		{
			menuBar = new Menu(getShell(), SWT.BAR);
			getShell().setMenuBar(menuBar);
			{
				menuItemFile = new MenuItem(menuBar, SWT.CASCADE);
				menuItemFile.setText("Archivo");
				{
					menu1 = new Menu(menuItemFile);
					menuItemFile.setMenu(menu1);
					menuItemPrint = new MenuItem(menu1, SWT.PUSH);
					menuItemPrint.setText("Imprimir");
					pdfItem = new MenuItem(menu1, SWT.PUSH);
					pdfItem.setText("Exportar a PDF");
				}
			}
		}

		editDetailFactura_1 = new EditDetailFactura(this, SWT.NONE);
		GridData editDetailFactura_1LayoutData = new GridData();
		editDetailFactura_1.setLayoutData(editDetailFactura_1LayoutData);

		listaComposite = new ListaComposite(this, SWT.NONE);
		GridData listaComposite_LayoutData = new GridData();
		listaComposite_LayoutData.widthHint = 774;
		listaComposite_LayoutData.heightHint = 317;
		listaComposite.setLayoutData(listaComposite_LayoutData);

		GridData saveCancelComposite1LData = new GridData();
		saveCancelComposite1 = new SaveCancelComposite(this, SWT.NONE);
		saveCancelComposite1.setLayoutData(saveCancelComposite1LData);

		// The manager is needed by addComboCliente and refresh, so it is assigned before either
		// runs.
		manager = ApplicationManager.getManager();
		this.editMode = editMode;

		// The client combo is filled before refresh, because refresh selects the invoice's client
		// in it.
		addComboCliente();
		refresh();

		// The baseline is taken after refresh so that the loaded values count as unchanged.
		initialState = SWTUtils.calculateState(this);

		// Listeners are bound only after initialState exists; a modify event fired earlier would
		// reach checkModify with a null baseline and throw.
		bindSaveCancelButtonsListeners();
		bindLineaButtonsListeners();
		bindModifyListeners();
		bindPrintListeners();

	}

	public void open() {
		Shell shell = this.getShell();
		Point size = this.getSize();
		shell.setLayout(new FillLayout());
		shell.layout();
		// A zero size means no size was set, so both composite and shell are packed to their
		// preferred size. Otherwise the shell gets the trim needed for its client area to equal
		// the composite's size.
		if (size.x == 0 && size.y == 0) {
			this.pack();
			shell.pack();
		} else {
			Rectangle shellBounds = shell.computeTrim(0, 0, size.x, size.y);
			shell.setSize(shellBounds.width, shellBounds.height);
		}
		SWTUtils.openCentered(shell);
	}

	/**
	 * Checks that this class can be subclassed. The SWT class library is
	 * intended to be subclassed only at specific, controlled points (most
	 * notably, <code>Composite</code> and <code>Canvas</code> when implementing
	 * new widgets). This method enforces this rule unless it is overridden.
	 * <p>
	 * IMPORTANT: By providing this method, it is possible to create subclasses
	 * of classes which were never intended to be subclassed. This is not
	 * recommended and should never be attempted by normal clients of SWT. Also,
	 * any SWT code which wishes to extend the classes in SWT itself can do so
	 * by overriding this method.
	 * </p>
	 * 
	 * @exception SWTException
	 *                <ul>
	 *                <li>ERROR_INVALID_SUBCLASS - if this class is not an
	 *                allowed subclass
	 *                </ul>
	 */
	protected void checkSubclass() {
	}

	/**
	 * Rebuilds the whole form from the invoice in the context. It also runs after every line add,
	 * edit and delete, and it expects the invoice id and its number to be non-null.
	 */
	private void refresh() {
		Factura factura = getFacturaContext();

		if (log.isDebugEnabled()) {
			log.debug(">> Refresh: " + factura.getId().toString());
		}
		this.editDetailFactura_1.getTxtIdfactura().setText(
				factura.getId().getNumero().toString());
		if (editMode) {
			this.editDetailFactura_1.getTxtModopago().setText(
					factura.getModopago());
			this.editDetailFactura_1.getDatePickerFecha().setDate(
					factura.getFecha());
			this.editDetailFactura_1.getDatePickerCobro().setDate(
					factura.getFechacobro());
			this.editDetailFactura_1.getButtonCobrada().setSelection(
					factura.getCobrada());
			this.editDetailFactura_1.getTxtIrpf().setText(
					factura.getIrpf().toString());
			SWTUtils.selectCombo(this.editDetailFactura_1.getComboClientes(),
					factura.getCliente());
		} else {
			// A new invoice defaults to today's date and the configured IRPF; modopago, cobro
			// date, cobrada and client keep whatever the widgets hold.
			this.editDetailFactura_1.getDatePickerFecha().setDate(new Date());
			this.editDetailFactura_1.getTxtIrpf().setText(
					ResourceUtils.getString("factura.irpf"));
		}
		// customize runs last, so the required flags and button labels are reapplied on every
		// refresh.
		populateTabla();
		customize();
	}

	/**
	 * The client combo is cleared and a blank entry inserted at index 0 before
	 * SWTUtils.refreshCombo adds the clients by their "nombre" property.
	 */
	private void addComboCliente() {
		List listaClientes = manager.getClienteDAO().findAll();
		editDetailFactura_1.getComboClientes().removeAll();
		editDetailFactura_1.getComboClientes().add("", 0);
		SWTUtils.refreshCombo(editDetailFactura_1.getComboClientes(),
				listaClientes, "nombre");
	}

	/**
	 * Row i of the table shows element i of a fresh list copied from the invoice's lines. That
	 * list is stored as the table data, so doEditLinea and doDeleteLinea map a selected row index
	 * straight to its line object.
	 */
	private void populateTabla() {
		org.eclipse.swt.widgets.Table tabla = this.listaComposite.getTabla();
		// Redraw is off while every row is recreated and is turned back on at the end.
		tabla.setRedraw(false);
		tabla.removeAll();
		List lista = new ArrayList();
		lista.addAll(factura.getLineaFacturas());
		int num = 0;
		if (lista != null) {
			tabla.setData(lista);
			for (Iterator i = lista.iterator(); i.hasNext();) {
				LineaFactura linea = (LineaFactura) i.next();
				TableItem item = new TableItem(tabla, SWT.NONE);
				item.setText(0, linea.getId().getNumerolinea().toString());
				item.setText(1, linea.getDescripcion());
			}
			// The count under the table is the number of lines; for an invoice with no lines it
			// shows "0".
			num = lista.size();
		}

		this.listaComposite.getNumElementosComposite().getText().setText(
				String.valueOf(num));

		tabla.setRedraw(true);
	}

	/**
	 * Reads the invoice stored in the context under the Factura class name. If none is stored, it
	 * creates an empty one and stores it, so later calls share that object. The field is
	 * overwritten on each call.
	 */
	private Factura getFacturaContext() {
		Context ctx = manager.getContext();
		factura = (Factura) ctx.getAttribute(Factura.class.getName());
		if (factura == null) {
			factura = new Factura();
			ctx.setAttribute(Factura.class.getName(), factura);
		}
		return factura;
	}

	/**
	 * Wires the add, modify and delete buttons of the line list to doAddLinea, doEditLinea and
	 * doDeleteLinea.
	 */
	private void bindLineaButtonsListeners() {
		Button btnAdd = this.listaComposite.getThreeButtonsComposite()
				.getBotonNuevo();
		btnAdd.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt) {
				if (EditFacturaComposite.log.isDebugEnabled()) {
					EditFacturaComposite.log
							.debug("btnAdd.widgetSelected, event=" + evt);
				}
				doAddLinea();
			}
		});
		Button btnModif = this.listaComposite.getThreeButtonsComposite()
				.getBtnModificar();
		btnModif.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt) {
				if (EditFacturaComposite.log.isDebugEnabled()) {
					EditFacturaComposite.log
							.debug("buttonModif.widgetSelected, event=" + evt);
				}
				doEditLinea();
			}
		});

		Button btnDelete = this.listaComposite.getThreeButtonsComposite()
				.getBtnEliminar();
		btnDelete.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt) {
				if (EditFacturaComposite.log.isDebugEnabled()) {
					EditFacturaComposite.log
							.debug("btnDelete.widgetSelected, event=" + evt);
				}
				doDeleteLinea();
			}
		});
	}

	private void bindSaveCancelButtonsListeners() {
		Button botonCancelar = this.saveCancelComposite1.getBtnCancelar();
		botonCancelar.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt) {
				if (EditFacturaComposite.log.isDebugEnabled()) {
					EditFacturaComposite.log
							.debug("botonCancelar.widgetSelected, event=" + evt);
				}
				// Cancel closes the shell without copying widget values into the invoice.
				getShell().dispose();
			}
		});

		Button botonGuardar = this.saveCancelComposite1.getBtnGuardar();
		botonGuardar.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt) {
				if (EditFacturaComposite.log.isDebugEnabled()) {
					EditFacturaComposite.log
							.debug("botonGuardar.widgetSelected, event=" + evt);
				}
				// Save asks for confirmation only when the state differs from the baseline.
				// Answering No discards the changes; the window closes in every branch but an IRPF
				// that is not a number.
				if (checkModify()) {
					MessageBox m = new MessageBox(
							EditFacturaComposite.this.getShell(), SWT.YES | SWT.NO | SWT.ICON_QUESTION);
					m.setMessage(Messages
							.getString("EditFacturaComposite.save.changes"));
					int valor = m.open();
					if (valor == SWT.YES) {
						// populate runs before saving; if the IRPF is rejected, nothing is saved
						// and the shell stays open for correction.
						FacturaService service = new FacturaService(
								ApplicationManager.getManager());
						if (populate()) {
							service.saveFactura(factura);
							getShell().dispose();
						}
					} else {
						getShell().dispose();
					}
				} else {
					getShell().dispose();
				}
			}
		});
	}

	private void bindPrintListeners() {
		// Ctrl+P prints and Ctrl+E exports; both go through populate first.
		menuItemPrint.setAccelerator(SWT.CTRL + 'P');
		this.menuItemPrint.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt) {
				EditFacturaComposite.this.doPrint();
			}
		});
		pdfItem.setAccelerator(SWT.CTRL + 'E');
		this.pdfItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt) {
				EditFacturaComposite.this.doExportPDF();
			}
		});
	}

	/**
	 * Copies the widget values into the invoice and recomputes its total. The client is read by
	 * combo selection index from the list stored as the combo's data. An IRPF text that is not a
	 * number is shown as a validation error, and false is returned.
	 */
	final boolean populate() {

		// The selection index is used directly on the list stored as the combo's data. The combo
		// entries and that list must therefore line up one to one, and an entry must be selected.
		int selectedCliente = this.editDetailFactura_1.getComboClientes()
				.getSelectionIndex();
		List listaClientes = (List) this.editDetailFactura_1.getComboClientes()
				.getData();
		factura.setCliente((Cliente) listaClientes.get(selectedCliente));
		factura.setCobrada(this.editDetailFactura_1.getButtonCobrada()
				.getSelection());
		factura.setFecha(this.editDetailFactura_1.getDatePickerFecha()
				.getDate());
		factura.setFechacobro(this.editDetailFactura_1.getDatePickerCobro()
				.getDate());
		factura
				.setModopago(this.editDetailFactura_1.getTxtModopago().getText());
		// Fields set above are already written into the invoice when the IRPF text fails to parse,
		// so a rejected call can leave the invoice partly updated.
		try {
			factura.setIrpf(Double.valueOf(this.editDetailFactura_1
					.getTxtIrpf().getText()));
		} catch (NumberFormatException e) {
			SWTUtils.showValidatonErrors(getShell(), Messages.getString("Factura.irpf.invalid"));
			return false;
		}
		// The total sums net plus VAT for each line; IRPF is not applied here. Example: quantity
		// 2, price 10.0 and VAT 21 give net 20.0, VAT 4.2 and a contribution of 24.2.
		Iterator it = factura.getLineaFacturas().iterator();
		double importeTotal = 0.0;
		double netoLinea = 0.0;
		double ivaLinea = 0.0;
		while (it.hasNext()) {
			LineaFactura linea = (LineaFactura) it.next();
			netoLinea = linea.getCantidad() * linea.getPrecio();
			ivaLinea = netoLinea * linea.getIva() / 100;
			importeTotal += netoLinea + ivaLinea;
		}
		factura.setImportefactura(importeTotal);
		return true;
	}

	/**
	 * The new line's id takes the invoice's year and number, and line number = highest line number
	 * + 1. For example, with lines 2 and 3 the new line is number 4.
	 */
	public void doAddLinea() {
		Context ctx = ApplicationManager.getManager().getContext();
		LineaFactura linea = new LineaFactura();
		LineaFacturaId id = new LineaFacturaId();
		id.setAnyofactura(getFacturaContext().getId().getAnyo());
		id.setNumerofactura(getFacturaContext().getId().getNumero());
		// With no lines the loop adds nothing and the first line becomes number 1.
		int numero = 0;
		for (Iterator i = factura.getLineaFacturas().iterator(); i.hasNext();) {
			numero = Math.max(numero, ((LineaFactura) i.next()).getId().getNumerolinea().intValue());
		}
		id.setNumerolinea(new Integer(numero + 1));
		linea.setId(id);
		// The new line is handed to the dialog through the context. Whatever is stored under that
		// key after open returns is taken as the result, and a null there adds nothing.
		ctx.setAttribute(LineaFactura.class.getName(), linea);

		Shell shell = new Shell(this.listaComposite.getShell(),
				SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shell.setText(Messages.getString("EditLineaFacturaComposite.add.title"));
		// Passes false as the dialog's mode flag; doEditLinea passes true.
		EditLineaFacturaComposite composite = new EditLineaFacturaComposite(
				shell, 32, false);
		composite.open();
		linea = (LineaFactura) ctx.getAttribute(LineaFactura.class.getName());
		if (linea != null) {
			factura.getLineaFacturas().add(linea);
		}
		refresh();
		checkModify();
	}

	/**
	 * Warns when no row is selected. Otherwise it puts the line object at the selected index into
	 * the context and opens the line dialog with true as its mode flag. It then rebuilds the form
	 * and re-checks for changes.
	 */
	public void doEditLinea() {
		org.eclipse.swt.widgets.Table tabla = this.listaComposite.getTabla();
		if (tabla.getSelection().length == 0) {
			MessageBox m = new MessageBox(this.listaComposite.getShell(),
					SWT.ICON_WARNING);
			m.setMessage(Messages.getString("ListaLineas.select.info"));
			m.open();
		} else {

			Context ctx = ApplicationManager.getManager().getContext();
			List lista = (List) tabla.getData();
			if (lista != null) {
				// getSelectionIndex yields a single index, so with several rows selected only one
				// line is edited.
				LineaFactura linea = (LineaFactura) lista.get(tabla
						.getSelectionIndex());
				ctx.setAttribute(LineaFactura.class.getName(), linea);
				Shell shell = new Shell(this.listaComposite.getShell(),
						SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
				shell
						.setText(Messages
								.getString("EditLineaFacturaComposite.edit.title"));
				EditLineaFacturaComposite composite = new EditLineaFacturaComposite(
						shell, SWT.NONE, true);
				composite.open();
				refresh();
				checkModify();
			}
		}
	}

	public void doDeleteLinea() {
		if (log.isDebugEnabled()) {
			log.debug("doDeleteLinea");
		}
		org.eclipse.swt.widgets.Table tabla = this.listaComposite.getTabla();
		if (tabla.getSelection().length == 0) {
			MessageBox m = new MessageBox(this.listaComposite.getShell(),
					SWT.ICON_WARNING);
			m.setMessage(Messages.getString("ListaLineas.select.info"));
			m.open();
		} else {
			MessageBox m = new MessageBox(this.listaComposite.getShell(),
					SWT.YES | SWT.NO | SWT.ICON_QUESTION);
			m.setMessage(Messages.getString("ListaLineas.delete.info"));
			if (m.open() == SWT.YES) {
				List lista = (List) tabla.getData();
				// Each selected row is removed from three places: the invoice's line collection,
				// by object; the table row; and the table data list, by index.
				int[] seleccion = tabla.getSelectionIndices();
				// Remove from the highest index down so earlier removals do not shift later ones
				Arrays.sort(seleccion);
				for (int i = seleccion.length - 1; i >= 0; i--) {
					factura.getLineaFacturas().remove(lista.get(seleccion[i]));
					tabla.remove(seleccion[i]);
					lista.remove(seleccion[i]);
				}
				Context ctx = ApplicationManager.getManager().getContext();
				// The modified invoice is stored in the context again before refresh reads it
				// back.
				ctx.setAttribute(Factura.class.getName(), factura);
				refresh();
			}
		}
	}

	/**
	 * Sends the invoice, updated from the widgets, to the report viewer as the only bean, with an
	 * empty parameter map. An invalid IRPF stops it before any report is built.
	 */
	final void doPrint() {
		if (!populate()) {
			return;
		}
		if (log.isDebugEnabled()) {
			log.debug("Factura con "+ factura.getLineaFacturas().size() + " lineas."
					+ factura.toString());

		}

		Collection beans = new ArrayList();
		beans.add(factura);

		Map map = new HashMap();
		Report report = new FacturaDetailReport(map, beans);
		Reporter.view(report);
	}

	/**
	 * Builds the same report as doPrint and asks for a destination file. It then writes the filled
	 * report there as PDF.
	 */
	final void doExportPDF() {
		if (!populate()) {
			return;
		}
		if (log.isDebugEnabled()) {
			log.debug("Factura con "+ factura.getLineaFacturas().size() + " lineas."
					+ factura.toString());
		}
		
		Collection beans = new ArrayList();
		beans.add(factura);

		Map map = new HashMap();
		Report report = new FacturaDetailReport(map, beans);
		
		// A temporary modal shell parents the save dialog and is disposed as soon as the dialog
		// returns.
		Shell shell = new Shell(this.getDisplay().getActiveShell(), SWT.SHELL_TRIM | SWT.APPLICATION_MODAL);
		FileDialog fileDialog = new FileDialog(shell, SWT.SAVE);
		// The suggested file name is the invoice number text plus ".pdf", for example "12.pdf".
		fileDialog.setFileName(this.getEditDetailFactura().getTxtIdfactura().getText() + ".pdf");
		String destFileName = fileDialog.open();
		shell.dispose();
		// The user cancelled the dialog
		if (destFileName == null) {
			return;
		}
		try {
			// A failed export is printed to the error stream and shown to the user.
			JasperExportManager.exportReportToPdfFile(report.getJasperPrint(), destFileName);
		} catch (JRException e) {
			e.printStackTrace();
			MessageBox m = new MessageBox(getShell(), SWT.ICON_ERROR);
			m.setText(Messages.getString("MainComposite.general.error.title"));
			m.setMessage(Messages.getString("MainComposite.general.error") + ": " + e.getMessage());
			m.open();
		}		
	}

	/**
	 * One listener serves every text-like field. The cobrada checkbox sends no modify events, so
	 * it gets a selection listener that makes the same check.
	 */
	private void bindModifyListeners() {
		ModifyListener listener = new ModifyListener() {
			public void modifyText(ModifyEvent evt) {
				if (EditFacturaComposite.log.isDebugEnabled()) {
					EditFacturaComposite.log
							.debug("modifyText, event=" + evt);
				}
				checkModify();

			}
		};
		editDetailFactura_1.getTxtModopago().addModifyListener(listener);
		editDetailFactura_1.getTxtIrpf().addModifyListener(listener);
		editDetailFactura_1.getComboClientes().addModifyListener(listener);
		editDetailFactura_1.getDatePickerFecha().addModifyListener(listener);
		editDetailFactura_1.getDatePickerCobro().addModifyListener(listener);
		editDetailFactura_1.getButtonCobrada().addSelectionListener(
				new SelectionListener() {
					public void widgetSelected(SelectionEvent event) {
						checkModify();
					}

					public void widgetDefaultSelected(SelectionEvent event) {
						checkModify();
					}

				});

	}

	/**
	 * Recomputes the widget state and compares it with the baseline. It enables Save only while
	 * they differ, so undoing an edit disables Save again. The result tells the save handler
	 * whether to ask for confirmation.
	 */
	final boolean checkModify() {
		String currentState = SWTUtils.calculateState(this);
		if (log.isDebugEnabled()) {
			log.debug("initialState: " + initialState);
			log.debug("currentState: " + currentState);
		}
		boolean modified = !initialState.equals(currentState);
		saveCancelComposite1.getBtnGuardar().setEnabled(modified);
		return modified;

	}

	public EditDetailFactura getEditDetailFactura() {
		return editDetailFactura_1;
	}

	public ListaComposite getListaComposite() {
		return listaComposite;
	}

	public SaveCancelComposite getSaveCancelComposite1() {
		return saveCancelComposite1;
	}

	/**
	 * Flags the id, date and client controls with the "control.required" data key. The flags are
	 * set before SWTUtils.customize(this) runs, so they are present when it does.
	 */
	private void customize() {
		this.editDetailFactura_1.getTxtIdfactura().setData(
				"control.required", Boolean.TRUE);
		this.editDetailFactura_1.getDatePickerFecha().setData(
				"control.required", Boolean.TRUE);
		this.editDetailFactura_1.getComboClientes().setData(
				"control.required", Boolean.TRUE);
		// Botones
		this.listaComposite.getThreeButtonsComposite().getBotonNuevo()
				.setText("&A\u00f1adir");
		this.listaComposite
				.getThreeButtonsComposite()
				.getBtnModificar()
				.setText(
						Messages
								.getString("EditFacturaComposite.buttons.edit"));
		this.listaComposite
				.getThreeButtonsComposite()
				.getBtnEliminar()
				.setText(
						Messages
								.getString("EditFacturaComposite.buttons.delete"));
		SWTUtils.customize(this);

	}

}
