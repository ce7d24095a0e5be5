/*
 * Drives a modal invoice-list dialog: run builds the window, loads the invoices that match the
 * search criteria kept in the application context, fills the table and wires the buttons, the
 * table double-click and the column headers. The field listaFacturas holds the current results,
 * and refresh hands that same list to the table as its data, so row positions and list positions
 * stay aligned. Deletion, editing, copying and sorting all rely on that alignment. Adding, editing
 * and copying rerun the search afterwards, while deletion removes entries from the list before
 * calling refresh.
 */
package es.cybera.facturamas.swt.handlers;

import es.cybera.facturamas.swt.SWTUtils;
import es.cybera.facturamas.swt.edit.EditFacturaComposite;
import es.cybera.facturamas.swt.list.FacturaListaComposite;
import es.cybera.software.ApplicationManager;
import es.cybera.software.Context;
import es.cybera.software.Messages;
import es.cybera.software.beans.Cliente;
import es.cybera.software.beans.Factura;
import es.cybera.software.beans.FacturaId;
import es.cybera.software.beans.FacturaSearch;
import es.cybera.software.services.FacturaService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Widget;

/**
 * Manejador de la ventana de lista de facturas.
 * Crea el componente, carga las facturas de la b&uacute;squeda actual y crea los listeners.
 * 
 *
 */
public class ListaFacturasHandler extends AbstractHandler {
    static Logger log = Logger.getLogger(ListaFacturasHandler.class);
    /**
     * Read once when the class loads, so changing the log level later does not switch the debug
     * lines in the listeners on or off.
     */
    static boolean DEBUG = log.isDebugEnabled(); 
	private static boolean INFO = log.isInfoEnabled();
    
	private FacturaListaComposite listaComposite;
	private ApplicationManager manager = ApplicationManager.getManager();
	private FacturaService facturaService = new FacturaService(manager);
	/**
	 * Current search results, in table row order; refresh also stores this same list as the
	 * table's data, and the sort listener reorders it in place.
	 */
	private List listaFacturas;
	
	/**
	 * Crea la ventana 
	 */
    public void run(Widget parent) {
        // Crear ventana compuesta
        Shell shell = new Shell(parent.getDisplay().getActiveShell(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	    shell.setText(Messages.getString("ListaFacturas.title"));
	    listaComposite = new FacturaListaComposite(shell, SWT.DIALOG_TRIM);
	    
	    // The search and refresh run before any listener is bound and before open, so the window
	    // shows the stored criteria's results from the start.
	    listaFacturas = facturaService.search(getFacturaSearchContext());
		refresh();
		populateClienteSearchCombo();
		bindSearchListener();
		bindEditListener();
		bindAddListener();
		bindDeleteListener();
		customize();	
		listaComposite.open();
    }
    
    
    
	private void populateClienteSearchCombo() {
		List listaClientes = manager.getClienteDAO().findAll();
		listaComposite.getFacturaSearchComposite1().getCmbCliente().removeAll();
		listaComposite.getFacturaSearchComposite1().getCmbCliente().add("", 0);
		SWTUtils.refreshCombo(listaComposite.getFacturaSearchComposite1().getCmbCliente(), listaClientes, new String[] {"nombre", "direccion"});
		// The text fields take the criteria stored in the context, so reopening the window shows
		// the last search that was run.
		listaComposite.getFacturaSearchComposite1().getTxtAnyo().setText(getFacturaSearchContext().getAnyo());
		listaComposite.getFacturaSearchComposite1().getTxtNumFactura().setText(getFacturaSearchContext().getNumero());
	}

	
	private void bindSearchListener() {
		Button btnSearch = listaComposite.getFacturaSearchComposite1().getBtnBuscar(); 
		btnSearch.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt) {
				if(DEBUG) log.debug("btnSearch.widgetSelected, event=" + evt);
				doSearch();
			}
		});
		// The year and number are read as whole numbers by the search, so only digits may be
		// typed or pasted into them.
		VerifyListener soloDigitos = new VerifyListener() {
			public void verifyText(VerifyEvent evt) {
				evt.doit = SWTUtils.filterInteger(evt.text);
			}
		};
		listaComposite.getFacturaSearchComposite1().getTxtAnyo().addVerifyListener(soloDigitos);
		listaComposite.getFacturaSearchComposite1().getTxtNumFactura().addVerifyListener(soloDigitos);
	}

	
	private void bindDeleteListener() {
		Button btnDelete = listaComposite.getListaComposite1().getThreeButtonsComposite().getBtnEliminar(); 
		btnDelete.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt) {
				if(DEBUG) log.debug("btnDelete.widgetSelected, event=" + evt);
				doDelete();
			}
		});
	}
	
	
	private void bindEditListener() {
		// listener a botón
		Button btnModif = listaComposite.getListaComposite1().getThreeButtonsComposite().getBtnModificar();
		btnModif.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt) {
				if(DEBUG) log.debug("buttonModif.widgetSelected, event=" + evt);
				doCopy();
			}
		});
		// listener a tabla (doble pulsación editar)
		listaComposite.getListaComposite1().getTabla().addMouseListener(new MouseListener() {
			public void mouseUp(MouseEvent event) {}
			public void mouseDown(MouseEvent event) {}
			public void mouseDoubleClick(MouseEvent event) {
				if(DEBUG) log.debug("tabla.mouseDoubleClick, event=" + event);
				doEdit();
			}
		});
		
	}
	
	
	private void bindAddListener() {
        // desde botón
		Button btnAdd = listaComposite.getListaComposite1().getThreeButtonsComposite().getBotonNuevo(); 
        btnAdd.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent evt) {
                if(DEBUG) log.debug("btnAdd.widgetSelected, event=" + evt);
                doAdd();
            }
        });
        
	}
	
	
	private void refresh() {
		int num = 0;
		Table tabla = listaComposite.getListaComposite1().getTabla();
		// Redraw is suspended while every row is removed and rebuilt, then switched back on at the
		// end.
		tabla.setRedraw(false);
		tabla.removeAll();
		// Two-digit year, so the fifth of March shows as 05/03/ followed by the last two digits of
		// the year.
		DateFormat formatter = new SimpleDateFormat("dd/MM/yy"); 
		if(listaFacturas != null) {
			// The table keeps a reference to this list, which is what doEdit, doCopy and the sort
			// listener read back with getData.
			tabla.setData(listaFacturas);
			Iterator i = listaFacturas.iterator(); 
			while(i.hasNext()) {
				Factura p = (Factura)i.next();
				TableItem item = new TableItem(tabla, SWT.NULL);
				item.setText(0, p.getId().getNumero().toString());
				item.setText(1, p.getCliente().getNombre());
				item.setText(2, formatter.format(p.getFecha()));
			}
			num = listaFacturas.size();
		}
		// The counter shows the list size, or 0 when the search returned null and the table is
		// left empty.
		listaComposite.getListaComposite1().getNumElementosComposite().getText().setText(String.valueOf(num));
		tabla.setRedraw(true);
	}

	
	final void doSearch() {
		FacturaSearch facturaSearch = getFacturaSearchContext();
		// The typed values overwrite the shared search object, so they become the criteria used by
		// later refreshes as well.
		facturaSearch.setAnyo(listaComposite.getFacturaSearchComposite1().getTxtAnyo().getText());
		facturaSearch.setNumero(listaComposite.getFacturaSearchComposite1().getTxtNumFactura().getText());
		// getSelectionIndex returns -1 when nothing is chosen, which clears the client filter to
		// an empty string.
		int selectedCliente = listaComposite.getFacturaSearchComposite1().getCmbCliente().getSelectionIndex(); 
		if (selectedCliente >= 0) {
			List listaClientes = (List)listaComposite.getFacturaSearchComposite1().getCmbCliente().getData();
			// The combo index is used directly as a position in the list stored as the combo's
			// data.
			facturaSearch.setNumCliente(((Cliente)listaClientes.get(selectedCliente)).getIdentificador().toString());
		} else {
			facturaSearch.setNumCliente("");
		}
		listaFacturas = facturaService.search(facturaSearch);
		refresh();
	}

	
	final void doAdd() {
        Context ctx = ApplicationManager.getManager().getContext();
        Calendar calendar = Calendar.getInstance();
        // The new invoice is numbered within the current calendar year, using the next free number
        // the service reports for that year.
        int any = calendar.get(Calendar.YEAR);
        Integer siguienteNum =  facturaService.getNextIdFactura(any);
        if(log.isDebugEnabled()) log.debug("Siguiente id para año"+any+" ,"+siguienteNum);
	    Factura factura = new Factura();
		factura.setId(new FacturaId(siguienteNum, new Integer(any)));
	    // The blank invoice is placed in the shared context under the class name, the same key
	    // doEdit uses for an existing invoice.
	    ctx.setAttribute(Factura.class.getName(), factura); 
	    Shell shell = new Shell(listaComposite.getShell(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	    shell.setText(Messages.getString("ListaFacturasHandler.add.title"));
	    // The third argument is false here and true in doEdit.
	    EditFacturaComposite composite = new EditFacturaComposite(shell, SWT.NULL, false);
		composite.open();
        // Once open returns, the list is searched again with the stored criteria so a newly saved
        // invoice appears.
        listaFacturas = facturaService.search(getFacturaSearchContext());
		refresh();
	}
	
	final void doDelete() {
		if(log.isDebugEnabled()) log.debug("doDeleteFactura");
		Table tabla = listaComposite.getListaComposite1().getTabla();
		if (tabla.getSelection().length == 0) {
			MessageBox m = new MessageBox(listaComposite.getShell(), SWT.ICON_WARNING);
			m.setMessage(Messages.getString("ListaFacturasHandler.select.info"));
			m.open();
		} else {
			MessageBox m = new MessageBox(listaComposite.getShell(), SWT.YES | SWT.NO | SWT.ICON_QUESTION);
			m.setMessage(Messages.getString("ListaFacturasHandler.delete.info"));
			if (m.open() == SWT.YES) {
				List lista = (List)tabla.getData();
				// Indices come from the table, but since refresh built the rows in list order they
				// also index listaFacturas. For example, a selection of rows 4 and 1 is sorted to
				// 1, 4, then row 4 is removed first and row 1 second.
				int[] seleccion = tabla.getSelectionIndices();
				List listaBorrar = new ArrayList();
				// From the highest index down, so earlier removals do not shift later ones
				Arrays.sort(seleccion);
				for (int i = seleccion.length - 1; i >= 0; i--) {
					tabla.remove(seleccion[i]);
					listaBorrar.add(listaFacturas.get(seleccion[i]));
					listaFacturas.remove(seleccion[i]);
				}
				// The service gets the removed invoices only after the table and list no longer
				// hold them; refresh then rebuilds the rows and the counter.
				facturaService.deleteListaFacturas(listaBorrar);
				refresh();
			}
		}		
	}
	
	private void doEdit() {
		Table tabla = listaComposite.getListaComposite1().getTabla();
		if (tabla.getSelection().length == 0) {
			MessageBox m = new MessageBox(listaComposite.getShell(), SWT.ICON_WARNING);
			m.setMessage(Messages.getString("ListaFacturasHandler.select.info"));
			m.open();
		} else {
	        Context ctx = ApplicationManager.getManager().getContext();
			List lista = (List)tabla.getData();
			if (lista != null) {
				// With several rows selected, getSelectionIndex gives only one of them, so only
				// one invoice is edited.
				Factura f = (Factura)lista.get(tabla.getSelectionIndex());
				//Seleccionamos una factura
				if(DEBUG) log.debug("Factura elegida: " + f.toString());
				// The full invoice is fetched again by its id instead of passing the row object to
				// the editor.
				Factura factura = facturaService.getFacturaById(f.getId());
				if(DEBUG) log.debug("Factura recuperada: " + f.toString());
			    ctx.setAttribute(Factura.class.getName(), factura); 
			    Shell shell = new Shell(listaComposite.getShell(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
			    shell.setText(Messages.getString("ListaCentrosHandler.edit.title"));
				EditFacturaComposite composite = new EditFacturaComposite(shell, SWT.NULL, true);
				composite.open();
				// doSearch rereads the search fields, so anything typed there but not yet searched
				// is applied now and stored as the criteria.
				this.doSearch();
			}
		}		
	}

	final void doCopy() {
		Table tabla = listaComposite.getListaComposite1().getTabla();
		if (tabla.getSelection().length == 0) {
			MessageBox m = new MessageBox(listaComposite.getShell(), SWT.ICON_WARNING);
			m.setMessage(Messages.getString("ListaFacturasHandler.select.info"));
			m.open();
		} else {
			List lista = (List)tabla.getData();
			if (lista != null) {
				Factura f = (Factura)lista.get(tabla.getSelectionIndex());
				//Seleccionamos una factura
				if(DEBUG) log.debug("Factura elegida: " + f.toString());
				// The selected invoice is copied by id through the service; the search then reruns
				// so the copy shows in the table.
				facturaService.copyFacturaById(f.getId());
				listaFacturas = facturaService.search(getFacturaSearchContext());
				refresh();
			}
		}
	}
	
	public FacturaSearch getFacturaSearchContext() {
        Context ctx = ApplicationManager.getManager().getContext();
        FacturaSearch facturaSearch = (FacturaSearch)ctx.getAttribute(FacturaSearch.class.getName()); 
        // On first use, a new search object with the current year as text is created and stored,
        // so later calls and later windows share it.
        if (facturaSearch == null) {
        	facturaSearch = new FacturaSearch();
        	Calendar cal = Calendar.getInstance();
        	facturaSearch.setAnyo(""+cal.get(Calendar.YEAR));
        	ctx.setAttribute(FacturaSearch.class.getName(), facturaSearch);
        }
        
        return facturaSearch;
	}
	
	
	private void customize() {
		// Set the button titles...
		listaComposite.getListaComposite1().getThreeButtonsComposite().getBtnEliminar().setText(Messages.getString("ListaFacturasHandler.button.delete.text"));
		listaComposite.getListaComposite1().getThreeButtonsComposite().getBotonNuevo().setText(Messages.getString("ListaFacturasHandler.button.add.text"));
		listaComposite.getListaComposite1().getThreeButtonsComposite().getBtnModificar().setText(Messages.getString("ListaFacturasHandler.button.edit.text"));
		// cabeceras tabla
		listaComposite.getListaComposite1().getTabla().getColumns()[0].setText(Messages.getString("ListaFacturasHandler.table.col1.title"));
		listaComposite.getListaComposite1().getTabla().getColumns()[1].setText(Messages.getString("ListaFacturasHandler.table.col2.title"));
		listaComposite.getListaComposite1().getTabla().getColumns()[2].setText(Messages.getString("ListaFacturasHandler.table.col3.title"));
		// Crea un listener para las columnas de la tabla
		
		Listener sortListener = new Listener() {
			  public void handleEvent(Event e) {
			    // determine new sort column and direction
			    Table table = listaComposite.getListaComposite1().getTabla();
			    TableColumn column = (TableColumn)e.widget;
			    int index = 0;		// por defecto columna 0
			    TableColumn[] columns = table.getColumns(); 
			    // Finds the clicked column's position; if none matches, index stays 0 and the list
			    // sorts by number.
			    for(int i=0;i<columns.length;i++)
			        if(columns[i].equals(column))
			          index = i;
				// ordena
				// La tabla siempre tiene los mismos datos que la lista, así que sólo se tiene
				// que ordenar la lista y actualizar de nuevo la tabla.
				listaFacturas = (List)table.getData();
				// BeanComparator follows dotted property paths, for example cliente.nombre
				// compares getCliente().getNombre() of each invoice.
				switch (index) {
				  case 0: 
					  Collections.sort(listaFacturas, new BeanComparator("id.numero"));
					  break;
				  case 1: 
					  Collections.sort(listaFacturas, new BeanComparator("cliente.nombre"));				  
					  break;
				  case 2: 
					  Collections.sort(listaFacturas, new BeanComparator("fecha"));				  
					  break;
				};
			    // The direction belongs to the table, not the column: the first click sorts
			    // ascending and marks UP, the next reverses to descending and marks DOWN. Clicking
			    // another column while UP therefore gives that column descending.
			    int dir = table.getSortDirection();
			    if (table.getSortDirection() == SWT.UP) {
			    	Collections.reverse(listaFacturas);
			      dir = SWT.DOWN;
			    } else {
			      dir = SWT.UP;
			    }
				// Actualiza la tabla y pone la indicación de orden
			    table.setSortDirection(dir);
			    // refresh rebuilds the rows from the reordered list before the sort indicator is
			    // placed on the clicked column.
			    refresh();
				table.setSortColumn(column);
			  }
		};		
		
		// Añade el listener a cada columna
		listaComposite.getListaComposite1().getTabla().getColumns()[0].addListener(SWT.Selection, sortListener);
		listaComposite.getListaComposite1().getTabla().getColumns()[1].addListener(SWT.Selection, sortListener);
		listaComposite.getListaComposite1().getTabla().getColumns()[2].addListener(SWT.Selection, sortListener);
		
	}
}
