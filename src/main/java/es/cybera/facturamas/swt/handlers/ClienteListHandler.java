/*
 * Opens a modal window that lists clients, searches them with the form's fields and lets the user
 * add, edit or delete them, or pick one. The path is always search then refresh. search builds
 * searchBean from the text fields and replaces lista with the delegate's result. refresh sorts
 * lista in place, stores it as the table's data and rebuilds one row per element, so a row index
 * is also an index into lista. The add and edit dialogs get their Cliente through the manager's
 * context attribute keyed by the Cliente class name. In selection mode the chosen Cliente is left
 * there and the window closes.
 */
package es.cybera.facturamas.swt.handlers;

import es.cybera.facturamas.swt.SWTUtils;
import es.cybera.facturamas.swt.edit.ClienteEditComposite;
import es.cybera.facturamas.swt.list.ClienteListComposite;
import es.cybera.software.ApplicationManager;
import es.cybera.software.ClienteSearch;
import es.cybera.software.Messages;
import es.cybera.software.beans.Cliente;
import es.cybera.software.delegates.ClienteDelegate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Widget;

public class ClienteListHandler extends AbstractHandler {

    /**
     * Shared by every instance. DEBUG is read once when the class loads, so later logger level
     * changes do not affect it.
     */
    static Logger log = Logger.getLogger(ClienteListHandler.class.getName());
    static boolean DEBUG = log.isDebugEnabled();
    ClienteListComposite listaComposite;
    ApplicationManager manager = ApplicationManager.getManager();
    ClienteDelegate delegate = manager.getClienteDelegate();
    private ClienteSearch searchBean;
    /**
     * Current search results, in the same order as the table rows once refresh has sorted and
     * drawn them.
     */
    private List lista = new ArrayList();
    /**
     * True means selection mode, where the getAmb1 panel is hidden and choosing a row closes the
     * window instead of editing.
     */
    private Boolean esSeleccion = Boolean.FALSE;

    /**
     * Creates a new ClienteListHandler object.
     */
    public ClienteListHandler() {
        super();

        searchBean = new ClienteSearch();
    }

    public void run(Widget parent, Object data) {
        // data is expected to be a non-null Boolean, since customize and selectRow unbox it. It
        // must be set before run(parent) builds the window.
        esSeleccion = (Boolean) data;
        run(parent);
    }

    public void run(Widget parent) {
        // The list window is a modal child of whichever shell is active when the handler runs.
        Shell shell = new Shell(parent.getDisplay().getActiveShell(), SWT.APPLICATION_MODAL | SWT.SHELL_TRIM);
        shell.setText("Mantenimiento de Cliente");

        listaComposite = new ClienteListComposite(shell, SWT.NONE);

        // Must run after the composite exists and before the first refresh, so rows are filled
        // against the final column layout.
        customize();

        addListeners();
        search();
        refresh();
        SWTUtils.openCentered(listaComposite, shell);

    }

    private void customize() {
        final Table tabla = listaComposite.getBrowseComposite().getCenter().getTabla();

        listaComposite.getBrowseComposite().getCenter().getGrupoTabla().setText("Lista de Clientes");

        tabla.getColumn(0).setText("Identificador");
        tabla.getColumn(0).setWidth(25);

        tabla.getColumn(1).setText("Cif");
        tabla.getColumn(1).setWidth(65);

        // Inserted at index 2, which shifts any columns already at 2 or beyond one place to the
        // right.
        TableColumn column = new TableColumn(listaComposite.getBrowseComposite().getCenter().getTabla(), SWT.NULL, 2);
        column.setText("Nombre");
        tabla.getColumn(2).setWidth(500);

        // Depends on esSeleccion having been set before run. A plain run(parent) call keeps the
        // default false.
        if (esSeleccion) {
            listaComposite.getBrowseComposite().getCenter().getAmb1().setVisible(false);
        }
    }

    private void addListeners() {

        listaComposite.getBrowseComposite().getCenter().getAmb1().getButtonAñadir()
        .addSelectionListener(new SelectionAdapter() {
    
            public void widgetSelected(SelectionEvent evt) {
    
                if (DEBUG) {
                    log.debug("buttonAñadir.widgetSelected, event=" + evt);
                }
    
                // A fresh, empty Cliente is placed in the shared context for the edit composite,
                // which is opened with true as its third argument. That is the opposite of the
                // modify path, which passes false.
                Cliente bean = new Cliente();
    
                manager.getContext().setAttribute(Cliente.class.getName(), bean);
    
                Shell shell = new Shell(listaComposite.getShell(), SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
                Composite comp = new ClienteEditComposite(shell, SWT.NONE, true);
                SWTUtils.openCentered(comp, shell);
    
                // The list is reloaded from the delegate rather than patched, so anything saved in
                // the dialog appears with the current filters applied.
                search();
    
                refresh();
            }
        });
    
        listaComposite.getBrowseComposite().getCenter().getAmb1().getButtonModif()
        .addSelectionListener(new SelectionAdapter() {
    
            public void widgetSelected(SelectionEvent evt) {
    
                if (DEBUG) {
                    log.debug("ButtonModif.widgetSelected, event=" + evt);
                }
    
                selectRow();
            }
    
        });
    
        listaComposite.getBrowseComposite().getCenter().getTabla().addMouseListener(new MouseAdapter() {
    
            public void mouseDoubleClick(MouseEvent evt) {
    
                if (DEBUG) {
                    log.debug("tabla.mouseDoubleClick, event=" + evt);
                }
    
                selectRow();
            }
        });
    
        listaComposite.getBrowseComposite().getCenter().getAmb1().getButtonBorrar()
        .addSelectionListener(new SelectionAdapter() {
    
            public void widgetSelected(SelectionEvent evt) {
    
                if (DEBUG) {
                    log.debug("buttonBorrar.widgetSelected, event=" + evt);
                }
    
                final Table tabla = listaComposite.getBrowseComposite().getCenter().getTabla();
    
                if (tabla.getSelection().length == 0) {
                    MessageBox msgBox = new MessageBox(listaComposite.getShell(), SWT.ICON_WARNING);
    
                    msgBox.setMessage(Messages.getString("General.select"));
    
                    msgBox.open();
                } else {
                    MessageBox msgBox = new MessageBox(listaComposite.getShell(), SWT.YES | SWT.NO | SWT.ICON_QUESTION);
    
                    msgBox.setMessage(Messages.getString("General.delete"));
    
                    if (msgBox.open() == SWT.YES) {
    
                        if (DEBUG) {
                            log.debug("Elemento seleccionado " + tabla.getSelectionIndex());
                            log.debug("ClienteDelegate: " + delegate);
                            log.debug("Tabla: " + tabla);
                            log.debug("Datos de tabla: " + tabla.getData());
                        }
    
                        // The table data is the same list object refresh stored, which is lista
                        // itself. Removing from it keeps the rows and lista aligned.
                        final List lista = (List) tabla.getData();
    
                        if (DEBUG) {
                            log.debug("La lista está vacía: " + lista.isEmpty());
                        }
    
                        final int[] seleccion = tabla.getSelectionIndices();
    
                        // Removed from the highest index down, so earlier removals do not shift
                        // the rows still to be deleted.
                        Arrays.sort(seleccion);
                        for (int i = seleccion.length - 1; i >= 0; i--) {
                            Cliente n = (Cliente) lista.get(seleccion[i]);
    
                            // Each client is deleted through the delegate before its row and list
                            // entry are removed. For example, selected rows {3, 1} are sorted to
                            // {1, 3}, then handled as 3 and then 1.
                            delegate.delete(n);
                            tabla.remove(seleccion[i]);
                            lista.remove(seleccion[i]);
                        }
    
                        // Redraws from the trimmed list and updates the element count label.
                        refresh();
                    }
                }
            }
        });
    
        listaComposite.getBrowseComposite().getBottomx().getBtnSalir().addSelectionListener(new SelectionAdapter() {
    
            public void widgetSelected(SelectionEvent evt) {
    
                if (DEBUG) {
                    log.debug("btnSalir.widgetSelected, event=" + evt);
                }
    
                // Closes whichever shell is active when Salir is pressed, normally this list
                // window.
                Display.getDefault().getActiveShell().dispose();
            }
        });
    
        // Only digits may be typed or pasted into the identifier, since prepareSearch reads it
        // as a number.
        listaComposite.getTxtIdentificador().addVerifyListener(new VerifyListener() {
            public void verifyText(VerifyEvent evt) {
                // The event is cancelled whenever filterInteger rejects the inserted text.
                evt.doit = SWTUtils.filterInteger(evt.text);
            }
        });

        // Acción al pulsar el botón de la búsqueda
        listaComposite.getBotonBusqueda().addSelectionListener(new SelectionAdapter() {
    
            public void widgetSelected(SelectionEvent evt) {
    
                if (DEBUG) {
                    log.debug("botonBusqueda.widgetSelected, event=" + evt);
                }
    
                search();
    
                refresh();
            }
        });
    
    }

    final void search() {
        prepareSearch();
    
        // Only replaces lista. The table still shows the old rows until refresh is called.
        lista = delegate.searchCliente(searchBean);
    }

    //preparar el bean de búsqueda
    private void prepareSearch() {
        // An empty identifier field is sent as 0. The field accepts only digits, up to its text
        // limit of 5.
        if (listaComposite.getTxtIdentificador().getText().equals("")) {
            searchBean.setIdentificador(new Integer(0));
        } else {
            // Leading zeros are dropped by the parse, so for example "00042" searches for 42.
            searchBean.setIdentificador(Integer.valueOf(listaComposite.getTxtIdentificador().getText()));
        }

        // The Cif and name are passed as typed, including empty strings.
        searchBean.setCif(listaComposite.getTxtCif().getText());
        searchBean.setNombre(listaComposite.getTxtNombre().getText());

    }

    final void selectRow() {

        final Table tabla = listaComposite.getBrowseComposite().getCenter().getTabla();

        if (tabla.getSelection().length == 0) {
            MessageBox m = new MessageBox(listaComposite.getShell(), SWT.ICON_WARNING);
            m.setMessage("Seleccione un registro de la tabla");
            m.open();

            return;
        }

        // With several rows selected, only the first selected index is used.
        int index = tabla.getSelectionIndex();

        // This index is valid for lista because refresh drew the rows in lista's sorted order.
        Cliente bean = (Cliente) lista.get(index);

        manager.getContext().setAttribute(Cliente.class.getName(), bean);


        if (!esSeleccion) {

            Shell shell = new Shell(listaComposite.getShell(), SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
            Composite comp = new ClienteEditComposite(shell, SWT.NONE, false);
            SWTUtils.openCentered(comp, shell);

            // The context entry is cleared only after editing. In selection mode it stays set so
            // the caller can read the chosen client.
            manager.getContext().removeAttribute(Cliente.class.getName());

            // Reloads after the dialog so any changes to the edited client are shown.
            search();

            refresh();

        } else {
            // Closes the active shell, which is the list window, leaving the selected Cliente in
            // the context.
            Display.getDefault().getActiveShell().dispose();
        }
    }

    final void refresh() {

        final Table tabla = listaComposite.getBrowseComposite().getCenter().getTabla();

        // Redraw is suspended while all rows are removed and rebuilt, then turned back on at the
        // end.
        tabla.setRedraw(false);
        tabla.removeAll();

        listaComposite.getBrowseComposite().getBottomx().getLblNumElementosx().setText(String.valueOf(lista.size()));

        // Sorts lista in place by Cliente's natural ordering. Row indexes in the table, selectRow
        // and the delete handler all rely on this same order.
        Collections.sort(lista);

        // The delete handler reads the list back from here.
        tabla.setData(lista);

        if (lista.size() != 0) {

            Iterator it = lista.iterator();

            while (it.hasNext()) {
                Cliente element = (Cliente) it.next();

                TableItem item = new TableItem(tabla, SWT.NULL);
                item.setText(0, element.getIdentificador().toString());
                item.setText(1, element.getCif());
                item.setText(2, element.getNombre());
                // Column 3 receives the client's town. The inserted Nombre column sits at index 2.
                item.setText(3, element.getPoblacion());

            }
        }

        tabla.setRedraw(true);
    }

}
