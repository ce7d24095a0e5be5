package es.cybera.facturamas.swt;

import com.cloudgarden.resource.SWTResourceManager;
import com.gface.date.DatePickerCombo;

import es.cybera.software.Messages;
import es.cybera.software.utils.ColorDefinition;
import es.cybera.software.utils.ResourceUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class SWTUtils {

    private static final Logger log = Logger.getLogger(SWTUtils.class);
    private static final boolean DEBUG = log.isDebugEnabled();

    public static final String CONTROL_REQUIRED = "control.required";
    public static final String CONTROL_NAME = "control.name";

    private SWTUtils() {}

    /**
     * Busqueda de todos los controles hijos de un composite padre, de
     * organizacion similar a <code>composite.findControl()</code> pero
     * filtrando por tipo de control
     *
     * @param composite
     * @param clazz clase a buscar, debe ser un <code>Control</code>
     * @return
     */
    public static Collection findControls(Composite composite, Class clazz) {

        Collection coll = new ArrayList();
        // A class that is not a Control returns an empty collection rather than failing.
        if (Control.class.isAssignableFrom(clazz)) {
            Control[] controls = composite.getChildren();
            for (int i = 0; i < controls.length; i++) {
                Control control = controls[i];
                
                // A composite that matches is added before its own children, so results come out
                // parent first.
                if (clazz.isInstance(control)) {
                    coll.add(control);
                }
                
                // Recurses into every composite, including ones that matched, so nested matches of
                // the same type are found too.
                if (control instanceof Composite) {
                    Composite nested = (Composite) control;
                    Collection nestedColl = findControls(nested, clazz);
                    coll.addAll(nestedColl);
                }
            }
        }

        return coll;
    }
    
    /**
     * Search control by name property
     * @param composite
     * @param name
     * @return
     */
    public static Control findControlByName(Composite composite, String name) {
        Control found = null;
        Control[] controls = composite.getChildren();
        
        for (int i = 0; i < controls.length; i++) {
            Control control = controls[i];

            // The name is whatever was stored under CONTROL_NAME with setData. Controls with no
            // name never match.
            String controlName = (String) control.getData(CONTROL_NAME);
            if (name.equals(controlName)) {
                found = control;
                break;
            }
            else if (control instanceof Composite) {
                Composite nested = (Composite) control;
                Control nestedCtrl = findControlByName(nested, name);
                if (nestedCtrl != null) {
                    found = nestedCtrl;
                    break;
                }
            }
        }
                
        return found;
    }

    /**
     * Seleccionar un item en un combo pasandole como criterio
     * de seleccion su correspondiente objeto de datos, en vez de
     * su mostrada para el usuario, que podria repetirse y no ser unica
     *
     * @param combo
     * @param data
     */
    public static void selectCombo(Combo combo, Object data) {

        // The combo's data must be the same List given to refreshCombo, in display order. Matching
        // uses equals, and if the object is not found the selection is left unchanged.
        List list = (List) combo.getData();
        int index = list.indexOf(data);
        if (index != -1) {
            combo.select(index);
        }
    }

    /**
     * Refresca los datos de un combobox a partir de una lista,
     * y una propiedad de un javabean
     *
     * @param combo
     * @param data
     * @param property property that should be shown on combo
     */
    public static void refreshCombo(Combo combo, List data, String property) {
        combo.removeAll();
        // The list is stored as the combo's data so that list positions match item indexes.
        // selectCombo and populateCombo depend on this.
        combo.setData(data);

        Iterator it = data.iterator();
        while (it.hasNext()) {
            Object item = it.next();

            // A bean with no such getter shows an empty string, and a null property value shows
            // "null".
            Object value = getPropertyValue(item, property);
            combo.add(String.valueOf(value));
        }
    }

    /**
     * Refresca los datos de un combobox a partir de una lista,
     * y una propiedad de un javabean, muestra varios campos sobre
     * el combo
     *
     * @param combo
     * @param data
     * @param properties
     */
    public static void refreshCombo(Combo combo, List data, String[] properties) {
        combo.removeAll();
        combo.setData(data);

        Iterator it = data.iterator();
        while (it.hasNext()) {
            Object item = it.next();
            getPropertyValue(item, properties[0]);
            String valueToAdd = "";
            // Values are joined with " - ". For example, properties {"code","name"} give "7 -
            // Acme".
            for (int i = 0; i < properties.length; i++) {
                if (i > 0) {
                    valueToAdd +=  " - ";
                }
                valueToAdd += String.valueOf(getPropertyValue(item, properties[i]));
            }

            combo.add(String.valueOf(valueToAdd));
        }
    }

    public static void refreshText(Text text, String value) {
        if (value == null) {
            text.setText("");
        }
        else {
            text.setText(value);
        }
    }

    public static void refreshText(Text text, Integer number) {
        if (number == null) {
            text.setText("");
        }
        else {
            text.setText(number.toString());
        }
    }

    public static void refreshLabel(Label label, String value) {
        if (value == null) {
            label.setText("");
        }
        else {
            label.setText(value);
        }
    }

    public static void refreshLabel(Label label, Integer number) {
        if (number == null) {
            label.setText("");
        }
        else {
            label.setText(number.toString());
        }
    }

    /**
     * Devuelve el objeto de datos correspondiente al item
     * seleccionado en un combo
     *
     * @param combo
     */
    public static Object populateCombo(Combo combo) {

        Object value = null;
        List data = null;

        // Returns null when nothing is selected or when the combo has no data list.
        if (combo.getSelectionIndex() < 0) {
            value = null;
        }
        else {
            if (combo.getData() != null) {
                data = (List) combo.getData();
                value = data.get(combo.getSelectionIndex());
            }
        }

        return value;
    }


    /**
     * Obtener el valor de un objeto en funcion de una propiedad
     *
     * @param item
     * @param property
     * @return
     */
    public static Object getPropertyValue(Object item, String property) {
        Object ret = null;

        String prefix = "get";
        // A property "name" becomes "getName". The property must be at least one character long,
        // or substring throws.
        String firstLetter = property.substring(0, 1).toUpperCase();
        String remaining = property.substring(1);

        String methodName = prefix.concat(firstLetter).concat(remaining);
        try {
            // Only public no-argument getters, including inherited ones, are found. Boolean "is"
            // getters are not tried.
            Method method = item.getClass().getMethod(methodName);
            ret = method.invoke(item);
        }
        catch (SecurityException e) {
            // Every other reflection failure is wrapped in an unchecked exception, so callers see
            // failures from inside the getter too.
            throw new RuntimeException(e);
        }
        catch (NoSuchMethodException e) {

            /*
             * No existe el metodo buscado, asi que devolvemos cadena vacia
             * obviaremos la excepcion a modo de eliminar codigo de control
             */
            ret = "";
        }
        catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        }
        catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }

        return ret;
    }

    /**
     * Carga las temporadas posibles en funcion de la fecha actual
     *
     * @param c
     */
    public static void loadTemporadas(Combo c) {

        int rango = ResourceUtils.getInt("year.range");
        int limite = ResourceUtils.getInt("month.change");

        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        
        // Months are zero-based here. Before the change month the season is still the one that
        // began last year, so the central year steps back by one.
        if (month < limite) {
            year--;
        }
        
        // The combo lists 2 * rango + 1 seasons centred on the current one. For example, year 2023
        // with rango 2 gives 2021-2022 through 2025-2026.
        int yearStart = year - rango;
        int yearEnd = year + rango;
        
        c.removeAll();
        StringBuffer sb = null;
        for (int i = yearStart; i <= yearEnd; i++) {
            sb = new StringBuffer();
            sb.append(String.valueOf(i));
            sb.append("-");
            sb.append(String.valueOf(i + 1));
            
            c.add(sb.toString());
            // Each item's text is also a data key on the combo, mapping the label to its start
            // year. For example, "2023-2024" maps to "2023".
            c.setData(sb.toString(), String.valueOf(i));
        }

        // Selects the current season by its text, which matches one of the items just added.
        c.setText(year + "-" + (year + 1));
    }


    /**
     * Convierte un string a un numero Long
     *
     * @param text
     * @return
     */
    public static Long str2long(String text) {
        Long result = null;
        
        if (text != null) {
            // A null string passes through to valueOf, which throws NumberFormatException. Null,
            // blank and non-numeric input therefore all give 0, as does an overflowing value.
            text = text.trim();
        }
        
        try {
            result = Long.valueOf(text);
        }
        catch (NumberFormatException e) {
            result = Long.valueOf("0");
        }
        
        return result;
    }

    /**
     * Convierte un string a un numero Integer
     *
     * @param text
     * @return
     */
    public static Integer str2int(String text) {
        Integer result = null;
        
        if (text != null) {
            text = text.trim();
        }
        
        try {
            // Like str2long, null, blank, non-numeric and out-of-range text all give 0.
            result = Integer.valueOf(text);
        }
        catch (NumberFormatException e) {
            result = Integer.valueOf("0");
        }
        
        return result;
    }


    /**
     * Muestra los errores de validacion en un MessageBox
     *
     * @param shell
     * @param validationMsg
     */
    public static void showValidatonErrors(Shell shell, String validationMsg) {
        MessageBox m = new MessageBox(shell, SWT.ICON_WARNING);
        m.setText(Messages.getString("Validator.msgbox.title"));
        m.setMessage(validationMsg);
        m.open();
    }

   
    /**
     * Calculamos el estado del formulario pasado como parametro
     * de manera que devolvemos una cadena concatenada con los estados
     * de los campos que deben influir en el calculo de los cambios
     *
     * <p>Esto responde a la necesidad de saber si un formulario se modifico
     * o no de manera que si no se modifico pierde sentido intentar guardarlo
     *
     * @param composite
     * @return
     */
    public static String calculateState(Composite composite) {
        // Controls are visited by type, and within each type in tree order. Two calls on the same
        // form only compare equal while the control tree and that order stay the same.
        StringBuffer sb = new StringBuffer();
        Collection controls = null;
        Iterator it = null;

        controls = findControls(composite, Text.class);
        it = controls.iterator();
        while (it.hasNext()) {
            Text item = (Text) it.next();
            sb.append(addCalculation(item.getText()));

        }

        controls = findControls(composite, DatePickerCombo.class);
        it = controls.iterator();
        while (it.hasNext()) {
            DatePickerCombo item = (DatePickerCombo) it.next();
            sb.append(addCalculation(item.getText()));
        }

        controls = findControls(composite, Combo.class);
        it = controls.iterator();
        while (it.hasNext()) {
            Combo item = (Combo) it.next();
            sb.append(addCalculation(item.getText()));
        }

        controls = findControls(composite, Spinner.class);
        it = controls.iterator();
        while (it.hasNext()) {
            Spinner item = (Spinner) it.next();
            // The spinner's value is read from its data object, not from its selection, so
            // whatever is stored with setData is what the state compares.
            sb.append(addCalculation(item.getData().toString()));
        }

        controls = findControls(composite, Table.class);
        if (DEBUG) {
            log.debug("Encontrados tablas: " + controls.size());
        }
        it = controls.iterator();
        while (it.hasNext()) {
            Table t = (Table) it.next();

            int columnas = t.getColumnCount();
            TableItem[] tableItems = t.getItems();

            for (int i = 0; i < tableItems.length; i++) {
                StringBuffer fila = new StringBuffer();
                for (int j = 0; j < columnas; j++) {

                    fila.append(addCalculation(tableItems[i].getText(j)));
                }

                // Each row is closed by an extra separator after its cells' own separators. For
                // example, a two-column row "a","b" adds "a|b||". This keeps rows from merging
                // into each other.
                sb.append(addCalculation(fila.toString()));
            }
        }

        controls = findControls(composite, Button.class);
        it = controls.iterator();
        while (it.hasNext()) {
            Button button = (Button) it.next();
            int style = button.getStyle();

            if (((style & SWT.CHECK) > 0) ||
                    ((style & SWT.RADIO) > 0) ||
                    ((style & SWT.TOGGLE) > 0)) {
                // Only check, radio and toggle buttons have a selection that counts as state. Push
                // buttons are skipped, and the value is appended as "true" or "false" with no
                // separator.
                sb.append(button.getSelection());
            }
        }

        String ret = sb.toString();
        if (DEBUG) {
            log.debug("Calculate state for ".concat(
                    composite.getClass().getName()).concat(": ").concat(ret));
        }
        return ret;
    }

    /**
     * Añade al final del calculo pasado el separador
     * necesario para distinguir distintos calculos
     */
    private static String addCalculation(String text) {
        // A separator follows every value, so empty fields still count. For example, "" and "x"
        // give "|x|", while "x" and "" give "x||".
        return text.concat("|");
    }

    /**
     * Customizar un form cambiando el color de fondo de los campos
     * obligatorios que estan habilitados
     *
     * @param composite
     */
    public static void customize(Composite composite) {

        Collection controls = findControls(composite, Text.class);
        // Controls of several types go into one collection. Subclasses such as Combo under
        // Composite are only picked up where their own type is requested.
        controls.addAll(findControls(composite, DatePickerCombo.class));
        controls.addAll(findControls(composite, Combo.class));
        controls.addAll(findControls(composite, Button.class));

        final ColorDefinition cDefinition =
                ResourceUtils.getColorDefinition("widget.required.background");
        final Color bgColor = SWTResourceManager.getColor(
                cDefinition.getRed(),
                cDefinition.getGreen(),
                cDefinition.getBlue());

        Iterator it = controls.iterator();
        while (it.hasNext()) {
            Control item = (Control) it.next();

            // Only controls flagged with CONTROL_REQUIRED and enabled at this moment are coloured.
            // Enabling a control later does not colour it.
            if (item.getData(CONTROL_REQUIRED) != null) {
                if (item.isEnabled()) {
                    item.setBackground(bgColor);
                }
            }
        }

    }

    /**
     * Filtrar cadena para que no pueda contener espacios
     *
     * @param text
     * @return
     */
    public static boolean filterNoSpace(String text) {
        return text.indexOf(" ") < 0;
    }

    /**
     * Verifica si es un entero o no
     *
     * @param text    cadena a evaluar
     * @return        true si representa a un entero
     */
    public static boolean filterInteger(String text) {
        String DIGITS = "0123456789";
        return filterChars(text, DIGITS);
    }

    /**
     * Comprobar si una cadena es numerica o no
     *
     * @param text    cadena a evaluar
     * @return        true si es numerica
     */
    public static boolean filterNumeric(String text) {
        // Dots and commas are allowed in any number and position, so "1,,." passes.
        String DIGITS = "0123456789.,";
        return filterChars(text, DIGITS);
    }

    /**
     * Comprobar si una cadena es alfabetica o no
     *
     * @param text
     * @return
     */
    public static boolean filterAlphabetic(String text) {
        String DIGITS = "abcdefghijklmnñopqrstuvwxyzABCDEFGHIJKLMNÑOPQRSTUVWXYZ";
        return filterChars(text, DIGITS);
    }

    /**
     * Comprobar si la cadena es todo minusculas
     *
     * @param text
     * @return
     */
    public static boolean filterLowCase(String text) {
        String DIGITS = "abcdefghijklmnñopqrstuvwxyz";
        return filterChars(text, DIGITS);
    }

    /**
     * Comprobar si la cadena es todo mayusculas
     *
     * @param text
     * @return
     */
    public static boolean filterUpperCase(String text) {
        String DIGITS = "ABCDEFGHIJKLMNÑOPQRSTUVWXYZ";
        return filterChars(text, DIGITS);
    }

    /**
     * Comprobar si una cadena es alfabetica o numerica
     *
     * @param text    cadena a evaluar
     * @return        true si es alfabetica o numerica
     */
    public static boolean filterAlphaNumeric(String text) {
        // Mixed strings such as "a1" fail, because each part of this check demands that all
        // characters be of one kind.
        return (filterAlphabetic(text) || filterInteger(text));
    }


    /**
     * Filtrador generico de cadenas ajustándolo a los caracteres que pasamos
     * como argumento con <code>allowed</code>
     *
     * @param text
     * @param allowed
     * @return
     */
    public static boolean filterChars(String text, String allowed) {
        boolean result = true;

        // An empty string passes every filter, since no character is rejected.
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (allowed.indexOf(ch) < 0) {
                result = false;
                break;
            }
        }

        return result;
    }

    /**
     * Abrir un shell de manera centrada con respecto a la
     * resolucion de pantalla actual
     */
    public static void openCentered(Shell shell) {
        Display display = Display.getCurrent();

        final int width = display.getClientArea ().width;
        final int height = display.getClientArea ().height;
        // Centring uses the shell's current size, so size the shell before calling this.
        shell.setLocation((width - shell.getSize().x)/2,
                          (height - shell.getSize().y)/2);
        shell.setMaximized(false);
       
        shell.open();

        // Runs the event loop until the shell is disposed, so this call blocks its caller for as
        // long as the window is open.
        while (!shell.isDisposed()) {
            BusyIndicator.showWhile(display, new Runnable() {
                public void run() {
                    while (display.readAndDispatch()) {
                        ;
                    }
                }
            });
            if (!shell.isDisposed()) display.sleep();
        }
    }

    /**
     * Ajustar el shell al tamaño del composite que contiene, o a su
     * tamaño preferido si no tiene ninguno, y abrirlo centrado
     */
    public static void openCentered(Composite composite, Shell shell) {
        Point size = composite.getSize();
        shell.setLayout(new FillLayout());
        shell.layout();
        if (size.x == 0 && size.y == 0) {
            composite.pack();
            shell.pack();
        } else {
            Rectangle shellBounds = shell.computeTrim(0, 0, size.x, size.y);
            shell.setSize(shellBounds.width, shellBounds.height);
        }
        openCentered(shell);
    }

    /**
     * Abrir un shell de manera centrada con respecto a la
     * resolucion de pantalla actual, maximizando o no el shell
     * segun el argumento <code>maximized</code>
     */
    public static void openCentered(Shell shell, boolean maximized) {
        Display display = Display.getCurrent();

        final int width = display.getClientArea ().width;
        final int height = display.getClientArea ().height;
        shell.setLocation((width - shell.getSize().x)/2,
                          (height - shell.getSize().y)/2);
        shell.setMaximized(maximized);

        shell.open();

        while (!shell.isDisposed()) {
            BusyIndicator.showWhile(display, new Runnable() {
                public void run() {
                    while (display.readAndDispatch()) {
                        ;
                    }
                }
            });
            if (!shell.isDisposed()) display.sleep();
        }

    }
    
    /**
     * Establecer en un solo punto la forma del DatePickerCombo
     * para realizar un solo retoque futuro en caso necesario
     *
     */
    public static int getDatePickerStyle() {
        int dpStyle = 230;

        return dpStyle;
    }

    /**
     * Devuelve un objeto de formato de fechas que
     * podemos usar para pasar fechas a String
     *
     * @return
     */
    public static SimpleDateFormat getDateFormatter() {
        // A new formatter is built on each call, so a caller never shares one instance with
        // others.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        return sdf;
    }
}
