/*
 * Builds a two-column grid form for one invoice line, pairing each caption label with its input:
 * number, description, quantity, price and VAT. GridLayout fills cells row by row in creation
 * order, so each label block must stay directly before its input block, or the pairs shift
 * columns. Once all children exist, the composite is packed to their preferred size. Callers work
 * through the getters, and the price and VAT setters also write a default value into the widget
 * they receive.
 */
package es.cybera.facturamas.swt.edit;

import com.cloudgarden.resource.SWTResourceManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class EditDetailLineaFactura extends Composite {
	private Text txtNumLinea;
	private Text txtDescripcion;
	private Text txtPrecio;
	private Text txtCantidad;
	private Text txtIVA;

	public EditDetailLineaFactura(Composite parent, int style) {
		super(parent, style);
		SWTResourceManager.registerResourceUser(this);
		GridLayout grdDetailFactura = new GridLayout();
		grdDetailFactura.numColumns = 2;
		this.setLayout(grdDetailFactura);
		{
			Label labelId = new Label(this, SWT.NONE);
			GridData labelIdLData = new GridData();
			labelId.setAlignment(SWT.RIGHT);
			labelId.setFont(SWTResourceManager.getFont(
					"Arial", 16, SWT.BOLD));
			labelId.setLayoutData(labelIdLData);
			labelId.setText("Número");
		}
		{
			txtNumLinea = new Text(this, SWT.BORDER);
			GridData txtNumLineaLData = new GridData();
			txtNumLinea.setLayoutData(txtNumLineaLData);
			txtNumLinea.setFont(SWTResourceManager.getFont(
					"Arial", 16, SWT.BOLD));
		}
		{
			Label labelDescripcion = new Label(this, SWT.NONE);
			GridData labelDescripcionLData = new GridData();
			labelDescripcion.setAlignment(SWT.RIGHT);
			labelDescripcion.setFont(SWTResourceManager.getFont(
					"Arial", 16, SWT.BOLD));
			labelDescripcion.setLayoutData(labelDescripcionLData);
			labelDescripcion.setText("Descripción");
		}
		{
			txtDescripcion = new Text(this, SWT.BORDER);
			GridData txtDescripcionLData = new GridData();
			// At 370 pixels this is the widest width hint among the inputs, so it sets the width
			// of the second column for every row.
			txtDescripcionLData.widthHint = 370;
			txtDescripcionLData.heightHint = 24;
			txtDescripcion.setLayoutData(txtDescripcionLData);
			txtDescripcion.setFont(SWTResourceManager.getFont(
					"Arial", 16, SWT.BOLD));
		}
		{
			Label labelCantidad = new Label(this, SWT.NONE);
			labelCantidad.setAlignment(SWT.RIGHT);
			labelCantidad.setFont(SWTResourceManager.getFont(
					"Arial", 16, SWT.BOLD));
			labelCantidad.setText("Cantidad");
			{
				GridData labelCantidadLData = new GridData();
				labelCantidadLData.widthHint = 90;
				labelCantidadLData.heightHint = 24;
				labelCantidad.setLayoutData(labelCantidadLData);
				// The grid layout assigns bounds to every child when the composite is laid out, so
				// pack() replaces these coordinates. The width and height hints above are what
				// size this label.
				labelCantidad.setBounds(-22, 0, 90, 24);
			}
		}
		{
			// Created with SWT.NONE, unlike the other inputs, so it draws without a border.
			txtCantidad = new Text(this, SWT.NONE);
			GridData txtCantidadLData = new GridData();
			txtCantidadLData.widthHint = 137;
			txtCantidadLData.heightHint = 30;
			txtCantidad.setLayoutData(txtCantidadLData);
			// Starts at 0.0. Price and VAT get their defaults only through their setters.
			txtCantidad.setText("0.0");
			txtCantidad.setFont(SWTResourceManager.getFont(
					"Arial", 16, SWT.BOLD, false,
					false));
			// Limits the input to 9999 typed characters, not to a numeric value of 9999.
			txtCantidad.setTextLimit(9999);
		}
		{
			Label labelPrecio = new Label(this, SWT.NONE);
			labelPrecio.setAlignment(SWT.RIGHT);
			labelPrecio.setFont(SWTResourceManager.getFont(
					"Arial", 16, SWT.BOLD));
			{
				GridData labelPrecioLData = new GridData();
				labelPrecio.setLayoutData(labelPrecioLData);
			}
			labelPrecio.setText("Precio");
		}
		{
			txtPrecio = new Text(this, SWT.BORDER);
			GridData txtPrecioLData = new GridData();
			txtPrecioLData.widthHint = 131;
			txtPrecioLData.heightHint = 24;
			txtPrecio.setLayoutData(txtPrecioLData);
			txtPrecio.setFont(SWTResourceManager.getFont(
					"Arial", 16, SWT.BOLD));
		}
		{
			Label labelIVA = new Label(this, SWT.NONE);
			labelIVA.setAlignment(SWT.RIGHT);
			labelIVA.setFont(SWTResourceManager.getFont(
					"Arial", 16, SWT.BOLD));
			{
				GridData labelIVALData = new GridData();
				labelIVA.setLayoutData(labelIVALData);
			}
			labelIVA.setText("IVA");
		}
		{
			txtIVA = new Text(this, SWT.BORDER);
			GridData txtIVALData = new GridData();
			txtIVALData.widthHint = 131;
			txtIVALData.heightHint = 24;
			txtIVA.setLayoutData(txtIVALData);
			txtIVA.setFont(SWTResourceManager.getFont(
					"Arial", 16, SWT.BOLD));
		}
		// Sizes the composite to the grid's preferred size, worked out from the hints above, and
		// this also lays out the children.
		this.pack();

	}

	/**
	 * Allows this SWT widget to be subclassed.
	 */
	protected void checkSubclass() {
		// Empty implementation.
	}

	public Text getTxtNumLinea() {
		return txtNumLinea;
	}

	/**
	 * Only swaps the reference. The text created in the constructor stays a child of this
	 * composite, and the new widget keeps whatever parent and layout it already has.
	 */
	public void setTxtNumLinea(Text txtNumero) {
		this.txtNumLinea = txtNumero;
	}

	public Text getTxtDescripcion() {
		return txtDescripcion;
	}

	public void setTxtDescripcion(Text txtDescripcion) {
		this.txtDescripcion = txtDescripcion;
	}

	public Text getTxtPrecio() {
		return txtPrecio;
	}

	/**
	 * Besides swapping the reference, it overwrites the given widget's text with 0.0, so any value
	 * the widget held is lost.
	 */
	public void setTxtPrecio(Text txtPrecio) {
		this.txtPrecio = txtPrecio;
		this.txtPrecio.setText("0.0");
	}

	public Text getTxtIVA() {
		return txtIVA;
	}

	/**
	 * Like setTxtPrecio, it replaces the reference and resets the widget's text, here to 16.0.
	 */
	public void setTxtIVA(Text txtIVA) {
		this.txtIVA = txtIVA;
		this.txtIVA.setText("16.0");
	}

	public Text getTxtCantidad() {
		return txtCantidad;
	}

}
