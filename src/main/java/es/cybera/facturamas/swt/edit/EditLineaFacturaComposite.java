/*
 * Edits or creates an invoice line that is kept in the application context under the LineaFactura
 * class name. The editMode constructor fills the fields from the context line or from resource
 * defaults, binds listeners, then records the widget state through SWTUtils.calculateState.
 * checkModify compares later states with that record and enables the save button only when they
 * differ. Saving copies the fields into the context object with populate, then validates it
 * through the ApplicationManager. Closing or cancelling goes through manejar, which asks whether
 * to save; outside edit mode, a discard sets the context attribute to null.
 */
package es.cybera.facturamas.swt.edit;

import es.cybera.facturamas.swt.SWTUtils;
import es.cybera.facturamas.swt.components.SaveCancelComposite;
import es.cybera.software.ApplicationManager;
import es.cybera.software.Context;
import es.cybera.software.Messages;
import es.cybera.software.beans.LineaFactura;
import es.cybera.software.utils.ResourceUtils;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

public class EditLineaFacturaComposite extends org.eclipse.swt.widgets.Composite {
	
	static Logger log = Logger.getLogger(EditLineaFacturaComposite.class.getName());
	/**
	 * Read once when the class loads, so a later change of log level does not switch these debug
	 * calls on or off.
	 */
	static boolean DEBUG = log.isDebugEnabled();		
	private static boolean INFO = log.isInfoEnabled();
	private EditDetailLineaFactura editDetailLineaFactura1;	
	private SaveCancelComposite saveCancelComposite1;
	private ApplicationManager manager;
    /**
     * Chooses whether refresh shows the existing line's values and whether a discard clears the
     * context attribute.
     */
    boolean editMode;
    /**
     * Snapshot taken after refresh, so the prefilled text counts as unmodified; checkModify
     * compares every later state with it.
     */
    private String initialState;
    
	public static void main(String[] args) {
		showGUI();
	}
	

	protected void checkSubclass() {
	}

	/**
	 * Standalone launcher: builds a shell around a new instance and runs its own event loop until
	 * that shell is disposed.
	 */
	public static void showGUI() {
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		EditLineaFacturaComposite inst = new EditLineaFacturaComposite(shell, 64);
		Point size = inst.getSize();
		shell.setLayout(new FillLayout());
		shell.layout();
		// A zero size means none was set, so pack computes the preferred size; otherwise
		// computeTrim adds the shell decorations so the client area matches the composite.
		if(size.x == 0 && size.y == 0) {
			inst.pack();
			shell.pack();
		} else {
			Rectangle shellBounds = shell.computeTrim(0, 0, size.x, size.y);
			shell.setSize(shellBounds.width, shellBounds.height);
		}
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
	}

	public EditLineaFacturaComposite(org.eclipse.swt.widgets.Composite parent, int style) {
		super(parent, style);
		initGUI();
	}
	
	/**
	 * Order matters: widgets must exist before refresh fills them, and modify listeners are bound
	 * after refresh because the setText calls would otherwise run checkModify while initialState
	 * is still null.
	 */
	public EditLineaFacturaComposite(org.eclipse.swt.widgets.Composite parent, int style, boolean editMode) {
		super(parent, style);
		initGUI();
		manager = ApplicationManager.getManager();
        this.editMode = editMode;
        refresh();
        bindModifyListeners();
        bindButtonListeners();        
        initialState = SWTUtils.calculateState(this);
	}
	
	/**
	 * Must be called after the editMode constructor, since the close handler relies on
	 * initialState and the manager being set.
	 */
	public void open(){
		Shell shell = this.getShell();
		shell.addListener(SWT.Close, new Listener() {
			public void handleEvent(Event event) {
				// manejar disposes the shell itself when the dialog is to close, as with cancel.
				event.doit = false;
				manejar();				
			}			
		});
		Point size = this.getSize();
		shell.setLayout(new FillLayout());
		shell.layout();
		if(size.x == 0 && size.y == 0) {
			this.pack();
			shell.pack();
		} else {
			Rectangle shellBounds = shell.computeTrim(0, 0, size.x, size.y);
			shell.setSize(shellBounds.width, shellBounds.height);
		}
		
		SWTUtils.openCentered(shell, false);
	}
	
	private void initGUI(){
		
		this.addListener(SWT.Close, new Listener() {
			public void handleEvent(Event event) {
				manejar();				
			}			
		});
		try {
			RowLayout thisLayout = new RowLayout(SWT.VERTICAL);
			thisLayout.type = SWT.VERTICAL;
			thisLayout.wrap = false;
			this.setLayout(thisLayout);
			{
				editDetailLineaFactura1 = new EditDetailLineaFactura(this, SWT.NONE);
				// The line number is display only; refresh fills it from the line's id.
				editDetailLineaFactura1.getTxtNumLinea().setEditable(false);
				GridLayout editDetailLineaFactura1Layout = new GridLayout();
				editDetailLineaFactura1Layout.numColumns = 2;
				editDetailLineaFactura1.setLayout(editDetailLineaFactura1Layout);
			}
			{
				saveCancelComposite1 = new SaveCancelComposite(this, SWT.NONE);
				GridLayout saveCancelComposite1Layout = new GridLayout(2, true);
				saveCancelComposite1.setLayout(saveCancelComposite1Layout);
			}
			// Tab order: the detail fields first, then the save and cancel buttons.
			this.setTabList(new Control[] {editDetailLineaFactura1, saveCancelComposite1});
			this.layout();			
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}

	private void refresh(){
		
	        // The context line is read in both modes, because the line number always comes from
	        // its id; so even in creation mode the context must already hold a line.
	        LineaFactura linea = getLineaFacturaContext();
	            
	        if(DEBUG) log.debug(">>REFRESH" + linea);
	        	            
	        if(editMode) {	        	
	        	editDetailLineaFactura1.getTxtDescripcion().setText(linea.getDescripcion());
	        	editDetailLineaFactura1.getTxtIVA().setText(linea.getIva().toString());
	        	editDetailLineaFactura1.getTxtPrecio().setText(linea.getPrecio().toString());
	        	editDetailLineaFactura1.getTxtCantidad().setText(linea.getCantidad().toString());
	        } 
	        else {	        	
	        	// Creation mode: the fields start with resource strings instead of the line's
	        	// values.
	        	editDetailLineaFactura1.getTxtDescripcion().setText(ResourceUtils.getString("lineafactura.descripcion"));
	        	editDetailLineaFactura1.getTxtIVA().setText(ResourceUtils.getString("lineafactura.iva"));
	        	editDetailLineaFactura1.getTxtPrecio().setText(ResourceUtils.getString("lineafactura.precio"));
	        	editDetailLineaFactura1.getTxtCantidad().setText(ResourceUtils.getString("lineafactura.cantidad"));	           	            	            
	        }
	                
	        editDetailLineaFactura1.getTxtNumLinea().setText(linea.getId().getNumerolinea().toString());
	}
	
private void bindModifyListeners() {
        
        // Each of the four editable fields reruns checkModify on every keystroke, keeping the save
        // button enabled only while the state differs from initialState.
        editDetailLineaFactura1.getTxtDescripcion().addModifyListener(new ModifyListener(){
		public void modifyText(ModifyEvent evt) {			
		    if(DEBUG) log.debug("txtDescripcion.modifyText, event=" + evt);
		    checkModify();
		}
        });
        
        editDetailLineaFactura1.getTxtCantidad().addModifyListener(new ModifyListener(){
    		public void modifyText(ModifyEvent evt) {			
    		    if(DEBUG) log.debug("txtCantidad.modifyText, event=" + evt);
    		    checkModify();
    		}
            });
        
        editDetailLineaFactura1.getTxtIVA().addModifyListener(new ModifyListener(){
    		public void modifyText(ModifyEvent evt) {			
    		    if(DEBUG) log.debug("txtIVA.modifyText, event=" + evt);
    		    checkModify();
    		}
            });
        
        editDetailLineaFactura1.getTxtPrecio().addModifyListener(new ModifyListener(){
    		public void modifyText(ModifyEvent evt) {			
    		    if(DEBUG) log.debug("txtPrecio.modifyText, event=" + evt);
    		    checkModify();
    		}
            });
        
    }
	 
    private void bindButtonListeners() {
        
        Button botonGuardar = saveCancelComposite1.getBtnGuardar();
        
    	botonGuardar.addSelectionListener(new SelectionAdapter() {
            
			public void widgetSelected(SelectionEvent evt) {
                if(log.isDebugEnabled()) log.debug("botonGuardar.widgetSelected, event=" + evt);
                
                // With no changes, save simply closes the shell.
                if (checkModify()) {                    
                    //Alert
                    MessageBox m = new MessageBox(getShell(), SWT.YES | SWT.NO | SWT.CANCEL | SWT.ICON_QUESTION);                    
                    m.setMessage(Messages.getString("EditPeticionComposite.save.changes") );
                    // The result is compared with YES and NO only, so CANCEL leaves the shell open
                    // with the edits intact.
                    int valor = m.open();
                    
                    if (valor == SWT.YES) {
                        // populate writes into the context object before validation, so the line
                        // keeps the entered values even if validation fails and the shell stays
                        // open.
                        // The shell is disposed only when every number could be read and
                        // validation returns no errors; otherwise the errors are shown and
                        // editing continues.
                        if (populate() && validate()) {
                            getShell().dispose();
                        }
                        //Si no hay errores damos por terminado, si hay errores se quedan mostrandose los mensajes
                    }
                    
                    // Discard: the shell closes, and in creation mode the context attribute is set
                    // to null.
                    if (valor == SWT.NO) {
                    	//Ponemos en cero el contexto
                        getShell().dispose();
                        if(!editMode) {
                            if(DEBUG) log.debug("NO seleccionado -> Modo edicion: " + editMode);
                            Context ctx = ApplicationManager.getManager().getContext();
                            ctx.setAttribute(LineaFactura.class.getName(), null);
                        }
                    }                    
                }           
                else {
                    getShell().dispose();
                }
            }            
        });
    	
    	Button botonCancelar = saveCancelComposite1.getBtnCancelar();
    	
    	botonCancelar.addSelectionListener(new SelectionAdapter() {
            
			public void widgetSelected(SelectionEvent evt) {
                manejar();
            }
            
        });
    	
    }
    
    /**
     * Compares two state strings by equality, so reverting a field to its starting text can make
     * them equal again and disable save.
     */
    final boolean checkModify(){
        String currentState = SWTUtils.calculateState(this);
        if(DEBUG) {
            log.debug("initialState: " + initialState);
            log.debug("currentState: " + currentState);
        }
        boolean modified = !initialState.equals(currentState);
        saveCancelComposite1.getBtnGuardar().setEnabled(modified);
        return modified;
    }
    
    /**
     * Validates the object held in the context, which populate has just written, not the widget
     * texts; it returns true only for an empty error list, and otherwise shows the errors joined
     * by constructValidationString.
     */
    final boolean validate(){
        List result = null;
        LineaFactura lineaFactura = getLineaFacturaContext();
        result = manager.validate(lineaFactura);
        if (!result.isEmpty()) {
            SWTUtils.showValidatonErrors(getShell(), manager.constructValidationString(result));
        }
        return result.isEmpty();
    }
    
    /**
     * Numbers are parsed with Double's string constructor, which accepts a dot as the decimal
     * separator: "21.5" gives 21.5, while "21,5" throws NumberFormatException.
     */
    final boolean populate() {    	
    	LineaFactura linea = getLineaFacturaContext();    	
        linea.setDescripcion(editDetailLineaFactura1.getTxtDescripcion().getText());         
        // Empty or non-numeric text in a number field is shown as a validation error and false is
        // returned; the fields read before it are already copied.
        try {
            linea.setCantidad(new Double(editDetailLineaFactura1.getTxtCantidad().getText()));        
            linea.setIva(new Double(editDetailLineaFactura1.getTxtIVA().getText()));        
            linea.setPrecio(new Double(editDetailLineaFactura1.getTxtPrecio().getText()));                
        } catch (NumberFormatException e) {
            SWTUtils.showValidatonErrors(getShell(), Messages.getString("LineaFactura.numeros.invalid"));
            return false;
        }
        return true;
    }
    
    /**
     * The attribute key is the fully qualified LineaFactura class name, the same key the discard
     * paths set to null.
     */
    private LineaFactura getLineaFacturaContext(){
    	Context ctx = ApplicationManager.getManager().getContext();
        return (LineaFactura) ctx.getAttribute(LineaFactura.class.getName());
    }
    
    /**
     * Shared by the cancel button and both close listeners. Unlike the save button, this box has
     * no CANCEL, so any answer other than YES discards the edits.
     */
    final void manejar(){
    	if (checkModify()) { 
            //Alert
            MessageBox m = new MessageBox(getShell(), SWT.YES | SWT.NO | SWT.ICON_QUESTION);
            
            m.setMessage(Messages.getString("EditPeticionComposite.save.changes"));
            int valor = m.open();
            
            if (valor == SWT.YES) {                
                // Saved as with the save button: the shell closes only with valid values.
                if (populate() && validate()) {
                    getShell().dispose();                
                }
            }
            else {
            	//Ponemos en cero el contexto
                getShell().dispose();
                if(!editMode) {
                    if(DEBUG) log.debug("NO seleccionado -> Modo edicion: " + editMode);
                    Context ctx = ApplicationManager.getManager().getContext();
                    ctx.setAttribute(LineaFactura.class.getName(), null);
                }
            }
        }
        else{
            // Nothing changed: the shell closes, and in creation mode the context line is cleared
            // just as on a discard.
            getShell().dispose();
            if(!editMode) {
                if(DEBUG) log.debug("NO seleccionado -> Modo edicion: " + editMode);
                Context ctx = ApplicationManager.getManager().getContext();
                ctx.setAttribute(LineaFactura.class.getName(), null);
            }
        }
    }

}
