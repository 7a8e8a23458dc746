/*
 * Looks up the add-device screen's two text fields once, when the binding is built. setViewModel
 * then routes the submit button's clicks to the view model's onClickSubmit.
 */
package databinding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import com.sy.elecyc.R;

import app.devicehome.AddDeviceViewModel;

/**
 * Binding of add_deivce_activity: the two inputs and the submit button.
 */
public class AddDeviceBinding extends ViewDataBinding {
    public final EditText etDeviceCode;
    public final EditText etDeviceName;

    public AddDeviceBinding(View root) {
        super(root);
        etDeviceCode = root.findViewById(R.id.et_device_code);
        etDeviceName = root.findViewById(R.id.et_device_name);
    }

    public void setViewModel(AddDeviceViewModel vm) {
        // The button is looked up on every call, and calling this again replaces the listener, so
        // only the last view model receives clicks.
        getRoot().findViewById(R.id.btn_submit).setOnClickListener(vm::onClickSubmit);
    }
}
