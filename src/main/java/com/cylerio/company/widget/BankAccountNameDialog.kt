/*
 * A bottom sheet offering two names for a bank account. The ShopTypeName passed to newInstance
 * labels the two buttons. A tap reports which button was chosen through onNameBtnClickListener, as
 * 1 for the account name or 2 for the legal name. The sheet stays open after a choice, and only
 * the cancel button dismisses it here.
 */
package com.cylerio.company.widget

import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cylerio.baselib.fragment.safeDismiss
import com.cylerio.company.R
import com.cylerio.company.model.bean.ShopTypeName
import kotlinx.android.synthetic.main.dialog_bank_account_name.*
import org.jetbrains.anko.bundleOf

class BankAccountNameDialog : BottomSheetDialogFragment() {

    /**
     * Null when no arguments were set; the buttons then keep the text from the layout.
     */
    private var shopTypeName: ShopTypeName? = null
    /**
     * The default does nothing. The host assigns it after newInstance and decides whether to close
     * the sheet, since it is not restored when the fragment is recreated.
     */
    var onNameBtnClickListener: (type: Int) -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            shopTypeName = getParcelable("shopTypeName")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_bank_account_name, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        shopTypeName?.let { shopTypeName ->
            accountNameBtn.text = shopTypeName.accountName
            legalNameBtn.text = shopTypeName.legalName
        }
        accountNameBtn.setOnClickListener {
            onNameBtnClickListener(1)
        }

        legalNameBtn.setOnClickListener {
            onNameBtnClickListener(2)
        }

        cancelBtn.setOnClickListener {
            // Only this button closes the sheet from inside; the two name buttons leave that to
            // the listener.
            safeDismiss()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        /**
         * Stores the ShopTypeName under the same key that onCreate reads back.
         */
        fun newInstance(shopTypeName: ShopTypeName): BankAccountNameDialog {
            val dialog = BankAccountNameDialog()
            val bundle = bundleOf(
                    "shopTypeName" to shopTypeName
            )
            dialog.arguments = bundle
            return dialog
        }
    }

}
