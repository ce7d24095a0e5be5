/*
 * Holds a date as dd/MM/yyyy text in a field with an arrow button that opens a borderless calendar
 * popup just below it. A default selection of a day writes that date into the field and closes the
 * popup, and deactivation closes it without changing anything. getDate parses strictly, giving
 * null for empty or invalid text.
 */
package com.gface.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Sustituto propio del selector de fechas de una biblioteca que ningún repositorio publica: un
 * campo de texto con la fecha en dd/MM/yyyy y un botón que abre un calendario para elegirla.
 * Un campo vacío o que no es una fecha vale null.
 */
public class DatePickerCombo extends Composite {

	private final Text text;

	public DatePickerCombo(Composite parent, int style) {
		super(parent, style);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = layout.marginHeight = layout.horizontalSpacing = 0;
		setLayout(layout);
		text = new Text(this, SWT.BORDER);
		text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		Button boton = new Button(this, SWT.ARROW | SWT.DOWN);
		boton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		boton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				abrirCalendario();
			}
		});
	}

	private void abrirCalendario() {
		final Shell popup = new Shell(getShell(), SWT.NO_TRIM | SWT.ON_TOP);
		popup.setLayout(new GridLayout());
		final DateTime calendario = new DateTime(popup, SWT.CALENDAR);
		Calendar cal = Calendar.getInstance();
		Date actual = getDate();
		if (actual != null) {
			cal.setTime(actual);
		}
		calendario.setDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		calendario.addSelectionListener(new SelectionAdapter() {
			public void widgetDefaultSelected(SelectionEvent e) {
				Calendar elegida = Calendar.getInstance();
				elegida.clear();
				elegida.set(calendario.getYear(), calendario.getMonth(), calendario.getDay());
				setDate(elegida.getTime());
				popup.dispose();
			}
		});
		popup.addListener(SWT.Deactivate, new Listener() {
			public void handleEvent(Event e) {
				popup.dispose();
			}
		});
		popup.pack();
		Point abajo = toDisplay(0, getSize().y);
		popup.setLocation(abajo);
		popup.open();
	}

	public void setDate(Date date) {
		text.setText(date == null ? "" : new SimpleDateFormat("dd/MM/yyyy").format(date));
	}

	public Date getDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		sdf.setLenient(false);
		try {
			return sdf.parse(text.getText().trim());
		} catch (ParseException e) {
			return null;
		}
	}

	public String getText() {
		return text.getText();
	}

	public void addModifyListener(ModifyListener listener) {
		text.addModifyListener(listener);
	}

	public void setFont(Font font) {
		super.setFont(font);
		text.setFont(font);
	}
}
