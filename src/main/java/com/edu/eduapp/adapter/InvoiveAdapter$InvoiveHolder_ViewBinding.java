/*
 * Connects the six text views of an invoice row to InvoiveHolder's name, dutyParagraph,
 * uintAddress, tel, bank and bankAccount fields by id. Construction fails if any required view is
 * absent or has the wrong type. unbind releases all six and throws if called again, because it
 * clears the target first.
 */
package com.edu.eduapp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.eduapp.R;

public class InvoiveAdapter$InvoiveHolder_ViewBinding implements Unbinder {
  private InvoiveAdapter.InvoiveHolder target;

  public InvoiveAdapter$InvoiveHolder_ViewBinding(InvoiveAdapter.InvoiveHolder target,
      View source) {
    this.target = target;

    // Each field is looked up by the id of the same name in the row layout.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.dutyParagraph = Utils.findRequiredViewAsType(source, R.id.dutyParagraph, "field 'dutyParagraph'", TextView.class);
    target.uintAddress = Utils.findRequiredViewAsType(source, R.id.uintAddress, "field 'uintAddress'", TextView.class);
    target.tel = Utils.findRequiredViewAsType(source, R.id.tel, "field 'tel'", TextView.class);
    target.bank = Utils.findRequiredViewAsType(source, R.id.bank, "field 'bank'", TextView.class);
    target.bankAccount = Utils.findRequiredViewAsType(source, R.id.bankAccount, "field 'bankAccount'", TextView.class);
  }

  @Override
  public void unbind() {
    InvoiveAdapter.InvoiveHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.dutyParagraph = null;
    target.uintAddress = null;
    target.tel = null;
    target.bank = null;
    target.bankAccount = null;
  }
}
