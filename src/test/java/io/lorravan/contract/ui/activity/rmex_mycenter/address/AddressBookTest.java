/*
 * Tests the withdrawal address book: an address with its remark is added through
 * AddAddressActivity and saved on the server under USDT. The book is then opened afresh and must
 * list it, showing that the list is loaded from the server.
 */
package io.lorravan.contract.ui.activity.rmex_mycenter.address;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.lorravan.contract.R;
import io.lorravan.login.LoginFlows;
import io.lorravan.standin.server.ExchangeState;

import org.junit.Test;

/** The withdrawal address book: an address added with its remark is listed. */
public class AddressBookTest extends LoginFlows {

    @Test
    public void anAddedAddressIsListed() throws Exception {
        ExchangeState.Account account = state.register("abe@example.com", PWD, "");
        logIn("abe@example.com");

        AddressManageActivity book = open(AddressManageActivity.class);
        // The add button is tapped after a pause, which lets a tap guard on the button accept it.
        tapAfterAPause(book.findViewById(R.id.btn_next));
        AddAddressActivity add = next(AddAddressActivity.class);
        type(add.findViewById(R.id.et_address), "TQn9Y2khEsLJW1ChVWFMSMeRDow5KcbLSE");
        type(add.findViewById(R.id.et_remark), "cold wallet");
        tapAfterAPause(add.findViewById(R.id.btn_next));
        // The address is stored under USDT, which the add screen uses when no other coin is
        // chosen.
        waitFor(() -> state.addresses(account.userId, "USDT").size() == 1, "the address saved");
        assertEquals("cold wallet", state.addresses(account.userId, "USDT").get(0).remark);

        // A new book screen is opened instead of the first one being reused, so the listed row
        // must come from a fresh load.
        AddressManageActivity again = open(AddressManageActivity.class);
        RecyclerView list = again.findViewById(R.id.recyclerView);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1, "the address listed");
    }
}
