/*
 * Builds a fixed-position form for the header of one invoice. It has a read-only number field, a
 * client combo, an issue date picker and an IRPF text field, plus a group of payment controls: a
 * paid check box, a payment date picker and a payment mode text. No layout is set on the composite
 * or on the group, so each child is placed by its setBounds pixel coordinates relative to its own
 * parent. The widgets keep no values of their own, and callers reach them through the getters to
 * fill them and read them back.
 */
package es.cybera.facturamas.swt.edit;

import com.gface.date.DatePickerCombo;
import com.swtdesigner.SWTResourceManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class EditDetailFactura extends Composite {
	private Text txtIdfactura;
	private Text txtModopago;
	private DatePickerCombo datePickerFecha;
	private Button buttonCobrada;
	private Combo comboClientes;
	private DatePickerCombo datePickerCobro;
	private Text txtIrpf;

	public EditDetailFactura(Composite parent, int style) {
		super(parent, style);
	
		{
			txtIdfactura = new Text(this, SWT.BORDER);
			txtIdfactura.setFont(SWTResourceManager.getFont("Arial", 12, SWT.NORMAL));
			txtIdfactura.setBounds(117, 48, 109, 30);
			// Disabled so the number is shown but can't be typed over, which leaves
			// getTxtIdfactura() as the only way to put a value in.
			txtIdfactura.setEnabled(false);
		}
		{
			datePickerFecha = new DatePickerCombo(this, SWT.NONE);
			datePickerFecha.setFont(SWTResourceManager.getFont("Arial", 13, SWT.NORMAL));
			datePickerFecha.setBounds(117, 127, 255, 30);
		}
		{
			// Created after the date picker although drawn above it (y 84 against 127). SWT's
			// default tab order follows creation order, so focus goes from the number to the date
			// before it reaches the client combo.
			comboClientes = new Combo(this, SWT.NONE);
			comboClientes.setFont(SWTResourceManager.getFont("Arial", 13, SWT.NORMAL));
			comboClientes.setBounds(117, 84, 261, 39);
		}
		{
			// Children of the group use coordinates inside the group, so the check box at (101,
			// 27) sits near the group's top-left corner, not the composite's.
			Group grpInformacionPago = new Group(this, SWT.NONE);
			grpInformacionPago.setText("Información Pago");
			grpInformacionPago.setBounds(407, 23, 370, 158);
			{
				txtModopago = new Text(grpInformacionPago, SWT.BORDER);
				txtModopago.setFont(SWTResourceManager.getFont("Arial", 13, SWT.NORMAL));
				txtModopago.setBounds(81, 101, 270, 30);
			}
			{
				// The check box gets no text of its own, and the Cobrada label created below at x
				// 10 supplies its caption.
				buttonCobrada = new Button(grpInformacionPago, SWT.CHECK);
				buttonCobrada.setBounds(101, 27, 111, 23);
				buttonCobrada.setFont(SWTResourceManager.getFont("Segoe UI", 12, SWT.NORMAL));
			}
			{
				datePickerCobro = new DatePickerCombo(grpInformacionPago, SWT.NONE);
				datePickerCobro.setFont(SWTResourceManager.getFont("Arial", 13, SWT.NORMAL));
				datePickerCobro.setBounds(81, 56, 270, 30);
			}
			{
				Label lblFechaCobro = new Label(grpInformacionPago, SWT.NONE);
				lblFechaCobro.setAlignment(SWT.RIGHT);
				lblFechaCobro.setBounds(10, 56, 65, 30);
				lblFechaCobro.setText("Fecha");
				lblFechaCobro.setFont(SWTResourceManager.getFont("Segoe UI", 14, SWT.NORMAL));
			}
			{
				Label lblModo = new Label(grpInformacionPago, SWT.NONE);
				lblModo.setAlignment(SWT.RIGHT);
				lblModo.setBounds(10, 101, 65, 30);
				lblModo.setText("Modo");
				lblModo.setFont(SWTResourceManager.getFont("Segoe UI", 14, SWT.NORMAL));
			}
			{
				Label lblCobrada = new Label(grpInformacionPago, SWT.NONE);
				lblCobrada.setAlignment(SWT.RIGHT);
				lblCobrada.setBounds(10, 25, 75, 30);
				lblCobrada.setText("Cobrada");
				lblCobrada.setFont(SWTResourceManager.getFont("Segoe UI", 14, SWT.NORMAL));
			}
		}
		{
			Label labelId = new Label(this, SWT.NONE);
			labelId.setFont(SWTResourceManager.getFont("Segoe UI", 14, SWT.NORMAL));
			labelId.setBounds(22, 48, 103, 30);
			labelId.setText("Número");
		}
		{
			Label labelCliente = new Label(this, SWT.NONE);
			labelCliente.setBounds(22, 84, 103, 30);
			labelCliente.setText("Cliente");
			labelCliente.setFont(SWTResourceManager.getFont("Segoe UI", 14, SWT.NORMAL));
		}
		{
			Label lblFecha = new Label(this, SWT.NONE);
			lblFecha.setBounds(22, 127, 103, 30);
			lblFecha.setText("Fecha");
			lblFecha.setFont(SWTResourceManager.getFont("Segoe UI", 14, SWT.NORMAL));
		}
		{
			Label lblIrpf = new Label(this, SWT.NONE);
			lblIrpf.setBounds(22, 173, 90, 30);
			lblIrpf.setText("Irpf");
			lblIrpf.setFont(SWTResourceManager.getFont("Segoe UI", 14, SWT.NORMAL));
		}
		{
			// Created last, so it ends the tab order; its x of 117 lines it up with the other
			// inputs in the left column.
			txtIrpf = new Text(this, SWT.BORDER);
			txtIrpf.setFont(SWTResourceManager.getFont("Arial", 13, SWT.NORMAL));
			txtIrpf.setBounds(117, 173, 109, 30);
		}
	}

	/**
	 * Allows this SWT widget to be subclassed.
	 */
	protected void checkSubclass() {
		// Empty implementation.
	}

	/**
	 * Each getter returns the field's widget reference itself, so a value a caller sets through it
	 * shows at once in this form.
	 */
	public DatePickerCombo getDatePickerFecha() {
		return datePickerFecha;
	}
	
	public Button getButtonCobrada() {
		return buttonCobrada;
	}
	
	public Text getTxtIdfactura() {
		return txtIdfactura;
	}
	
	public Combo getComboClientes() {
		return comboClientes;
	}
	
	public DatePickerCombo getDatePickerCobro() {
		return datePickerCobro;
	}
	
	public Text getTxtModopago() {
		return txtModopago;
	}
	
	public Text getTxtIrpf() {
		return txtIrpf;
	}
}
