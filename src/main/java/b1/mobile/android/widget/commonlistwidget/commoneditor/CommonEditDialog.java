/*
 * Base class for modal editors that change one field of a business object through reflection.
 * onCreateDialog reads the field as text and stores it as originalValue. It then calls the hooks
 * restoreValue, buildView and updateView in that order, so a subclass can set up its state before
 * its views exist and fill the views afterwards. Pressing OK calls saveValue, which writes
 * getValue() back through an @Editable setter or straight into the field, then notifyDataChanged
 * informs the listener; Cancel only cancels the dialog.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import b1.mobile.annotation.Editable;
import b1.mobile.mbo.interfaces.IBusinessObject;
import app.mobile.util.Logger;
import app.mobile.util.ReflectionUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import callbacks.DataChangeListener;

public abstract class CommonEditDialog extends DialogFragment {
	protected DataChangeListener listener = null;
	protected String title = null;
	protected IBusinessObject businessObject = null;
	protected Field field = null;
	protected String originalValue = null;

	public CommonEditDialog(String title, IBusinessObject businessObject, Field field, DataChangeListener listener) {
		this.title = title;
		this.listener = listener;
		this.businessObject = businessObject;
		this.field = field;
		// Made accessible up front because onCreateDialog reads the field and saveValue writes it
		// by reflection, and the field may be private.
		ReflectionUtil.setFieldAccessible(field, true);
	}

	/**
	 * Hook run before buildView with the field's current text, so state such as a selection or a
	 * calendar is ready when the views are built.
	 */
	protected void restoreValue(String value) {
		// This is virtual method
	}

	protected abstract Object getValue();

	/**
	 * Reports the business object itself; subclasses override this to report the chosen value
	 * instead.
	 */
	public void notifyDataChanged() {
		listener.onDataChanged(this.businessObject, this);
	}

	public void saveValue() {
		Object value = getValue();
		// A null value skips the write, but the listener is still notified below.
		if (value != null) {
			try {
				Class<?> fieldType = field.getType();
				// An @Editable field is written through the setter it names, looked up by the
				// runtime class of the value: a String value needs a setter taking String. If no
				// such setter exists, nothing is written.
				if (field.isAnnotationPresent(Editable.class)) {
					Editable editable = field.getAnnotation(Editable.class);
					Method setterMethod = ReflectionUtil.findMethod(this.businessObject.getClass(), editable.setter(),
							value.getClass());
					if (setterMethod != null) {
						ReflectionUtil.setMethodAccessible(setterMethod, true);
						try {
							setterMethod.invoke(this.businessObject, value);
						} catch (InvocationTargetException e) {
							Logger.error(e.toString());
						}
					}
				} else if (fieldType == String.class) {
					this.field.set(this.businessObject, value);
				} else if (fieldType == double.class || fieldType == Double.class) {
					this.field.set(this.businessObject, Double.valueOf(Double.parseDouble(value.toString())));
				} else if (fieldType == float.class || fieldType == Float.class) {
					this.field.set(this.businessObject, Float.valueOf(Float.parseFloat(value.toString())));
				} else if (fieldType == int.class || fieldType == Integer.class) {
					this.field.set(this.businessObject, Integer.valueOf(Integer.parseInt(value.toString())));
				}
			} catch (IllegalAccessException e) {
				Logger.error(e.getMessage());
			}
		}
		this.notifyDataChanged();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// The marker "__@$&" is removed wherever it appears in the title before display.
		builder.setTitle(title.replace("__@$&", ""));

		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				CommonEditDialog.this.onCancel(dialog);
			}
		});

		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				CommonEditDialog.this.saveValue();
			}
		});

		Object valueObject = null;
		try {
			valueObject = this.field.get(businessObject);
		} catch (IllegalAccessException e) {
			Logger.error(e.getMessage());
		}
		// A null field value becomes "", so the hooks always receive a non-null string.
		String value = valueObject == null ? "" : valueObject.toString();
		this.originalValue = value;
		this.restoreValue(value);
		// Runs after restoreValue so the views are created from the restored state, and before
		// updateView, which needs the views to exist.
		this.buildView(builder);
		// Update the view use value string
		this.updateView(this.originalValue);
		return builder.create();
	}

	protected void updateView(String value) {
	}

	protected abstract void buildView(AlertDialog.Builder builder);

	public String getFieldName() {
		return this.field.getName();
	}
}
