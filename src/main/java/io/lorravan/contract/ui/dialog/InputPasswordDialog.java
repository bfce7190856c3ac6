/*
 * Shows a modal dialog with a password field, a show/hide toggle, a close button and a continue
 * button that hands the trimmed input to an OnConfirmListener. The constructor binds the views and
 * setupViews wires them. onTextChanged keeps continue disabled while the field is empty, and show
 * clears the field on each display so an earlier entry never carries over. passwordHidden records
 * whether the field masks its text, and only togglePasswordVisibility flips it.
 */
package io.lorravan.contract.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.bilian.contract.bitafx.R;

public class InputPasswordDialog extends Dialog implements View.OnClickListener, TextWatcher {
    private Context context;
    private boolean passwordHidden;

    @BindView(io.lorravan.contract.R.id.ed_code)
    EditText ed_code;

    @BindView(R.id.btn_close)
    LinearLayout btn_close;

    @BindView(io.lorravan.contract.R.id.btn_continue)
    Button btn_continue;

    @BindView(io.lorravan.contract.R.id.title)
    TextView title;

    @BindView(io.lorravan.contract.R.id.hide_pwd)
    ImageView hide_pwd;

    @BindView(io.lorravan.contract.R.id.hide_pwd_lin)
    LinearLayout hide_pwd_lin;

    private OnConfirmListener listener;

    public InputPasswordDialog(Context context, OnConfirmListener listener) {
        super(context, io.lorravan.contract.R.style.MyDialog);
        setContentView(io.lorravan.contract.R.layout.view_elf_dialog);
        ButterKnife.bind(this);
        this.context = context;
        this.listener = listener;

        setupViews();
    }

    private void setupViews() {
        passwordHidden = true;
        setCanceledOnTouchOutside(false);
        hide_pwd_lin.setOnClickListener(this);
        btn_continue.setOnClickListener(this);
        hide_pwd.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        ed_code.addTextChangedListener(this);
        ed_code.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // A password input type switches the field to a monospace face, so the default face is set
        // back afterwards.
        ed_code.setTypeface(Typeface.DEFAULT);
        // Posted so the keyboard toggle runs once the field is attached; the cast requires the
        // constructor's context to be an Activity.
        ed_code.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) ((Activity) context).getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        ed_code.requestFocus();
    }

    public void togglePasswordVisibility() {
        if (passwordHidden) {
            ed_code.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // setSelected receives the state before the flip: true when the text becomes visible,
            // false when it is masked again.
            hide_pwd.setSelected(passwordHidden);
            ed_code.setTypeface(Typeface.DEFAULT);
            // Keeps the cursor at the end of the text after the input type changes.
            ed_code.setSelection(ed_code.getText().length());
            passwordHidden = false;
        } else {
            ed_code.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            hide_pwd.setSelected(passwordHidden);
            ed_code.setTypeface(Typeface.DEFAULT);
            ed_code.setSelection(ed_code.getText().length());
            passwordHidden = true;
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            dismiss();
        } else if (id == io.lorravan.contract.R.id.btn_continue) {
            // Whitespace-only input is ignored and the dialog stays open, e.g. "   " is rejected
            // while " ab " is confirmed as "ab".
            if (ed_code.getText().toString().trim().equals(""))
                return;

            listener.onConfirm(ed_code.getText().toString().trim());
            dismiss();
        } else if (id == io.lorravan.contract.R.id.hide_pwd_lin || id == io.lorravan.contract.R.id.hide_pwd) {
            togglePasswordVisibility();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Checks the raw text, so spaces alone enable continue even though onClick then rejects
        // them.
        if ((s == null) || (s != null && s.toString().equals(""))) {
            btn_continue.setEnabled(false);
        } else {
            btn_continue.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 设置弹窗展示
     */
    @Override
    public void show() {
        super.show();
        // Clearing after super.show fires onTextChanged with empty text, which disables continue
        // on each new display.
        clearInput();
    }

    /**
     * 清空输入框
     */
    public void clearInput() {
        ed_code.setText("");
    }

    public interface OnConfirmListener {
        void onConfirm(String password);
    }

}
