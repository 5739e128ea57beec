/*
 * Tests the shop screens against a local replacement server, with user 13900000042 signed in
 * before each test. Product detail, favourites, address list and order history are built as
 * Robolectric activities and driven by clicks. Because server answers arrive asynchronously, every
 * check polls through Accounts.await until the screen shows the expected state. The checkout test
 * follows started intents from product to orders to payment and passes each result back by hand.
 */
package com.ZENVONOR.encrypt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ZENVONOR.encrypt.Accounts;
import com.ZENVONOR.encrypt.Circles;
import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.protocol.AddressAddRequest;
import com.ZENVONOR.encrypt.protocol.CommonParams;
import com.external.alipay.PayAlixActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;

/** The profile's favourites, addresses and orders, and a product as a "goods" banner opens it, for a signed-up user. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * Handle from ReplacementServer.start, given back to stop after each test.
     */
    private String server;

    @Before
    public void signIn() throws Exception {
        server = ReplacementServer.start(0);
        // Every test starts from a fresh server with this user signed in.
        Circles.signIn("13900000042");
    }

    @After
    public void stopServer() {
        ReplacementServer.stop(server);
    }

    private static B2_ProductDetailActivity openProduct() throws Exception {
        // Opens product "1" and waits until its name has been filled in from the server.
        B2_ProductDetailActivity product = Robolectric.buildActivity(B2_ProductDetailActivity.class,
                new Intent().putExtra("good_id", "1")).setup().get();
        Accounts.await(() -> "Encrypted USB key".equals(((TextView) product.findViewById(R.id.good_name)).getText().toString()));
        return product;
    }

    /**
     * Adapter count of the list; for a list with header or footer views this count includes them,
     * which the history checks allow for.
     */
    private static int rows(Activity screen, int listId) {
        return ((ListView) screen.findViewById(listId)).getAdapter().getCount();
    }

    @Test
    public void aProductGoesToTheFavouritesAndTheCart() throws Exception {
        B2_ProductDetailActivity product = openProduct();
        // The product is added to the favourites before it goes into the cart.
        product.findViewById(R.id.collect_button).performClick();
        product.findViewById(R.id.add_cart).performClick();
        TextView checkout = product.findViewById(R.id.checkout);
        // The count in the checkout label's parentheses goes from 1 to 2 with each add, and the
        // button is enabled once the cart holds an item.
        Accounts.await(() -> checkout.getText().toString().equals("结算(1)") && checkout.isEnabled());
        product.findViewById(R.id.add_cart).performClick();
        Accounts.await(() -> checkout.getText().toString().equals("结算(2)"));

        E5_CollectionActivity favourites = Robolectric.buildActivity(E5_CollectionActivity.class).setup().get();
        Accounts.await(() -> rows(favourites, R.id.collection_list) == 1);
        // The favourites row is built directly from the adapter with no parent to read its name.
        View cell = ((ListView) favourites.findViewById(R.id.collection_list)).getAdapter().getView(0, null, null);
        assertEquals("Encrypted USB key", ((TextView) cell.findViewById(R.id.good_name)).getText().toString());
    }

    @Test
    public void anAddressIsAddedOnlyWhenCompleteAndDeleted() throws Exception {
        F0_AddressListActivity addresses = Robolectric.buildActivity(F0_AddressListActivity.class).setup().get();
        // Waits until the empty view shows, so the address list has finished loading with no
        // addresses.
        Accounts.await(() -> addresses.findViewById(R.id.list_empty).getVisibility() == View.VISIBLE);
        ((EditText) addresses.findViewById(R.id.consignee_text)).setText("Li Lei");
        ((EditText) addresses.findViewById(R.id.mobile_text)).setText("13900000042");
        // Clicked before the address text is set; the single row checked after the second click
        // shows that this incomplete entry added nothing.
        addresses.findViewById(R.id.add_address).performClick();
        ((EditText) addresses.findViewById(R.id.address_text)).setText("1 Garden Road");
        addresses.findViewById(R.id.add_address).performClick();
        Accounts.await(() -> rows(addresses, R.id.address_list) == 1);
        ListView list = addresses.findViewById(R.id.address_list);
        View row = list.getAdapter().getView(0, null, list);
        // A row shows the consignee and mobile separated by a space, then the address on a new
        // line.
        assertEquals("Li Lei 13900000042\n1 Garden Road", ((TextView) row.findViewById(R.id.address_info)).getText().toString());
        row.findViewById(R.id.address_delete).performClick();
        Accounts.await(() -> rows(addresses, R.id.address_list) == 0);
        // Deleting the only address brings the empty view back.
        assertEquals(View.VISIBLE, addresses.findViewById(R.id.list_empty).getVisibility());
    }

    @Test
    public void checkoutNeedsAnAddressAndItsOrderStaysUnpaidUntilCancelled() throws Exception {
        B2_ProductDetailActivity product = openProduct();
        product.findViewById(R.id.add_cart).performClick();
        TextView checkout = product.findViewById(R.id.checkout);
        Accounts.await(checkout::isEnabled);
        // With no address on file, checkout starts the address list instead of an order.
        checkout.performClick();
        Accounts.await(() -> shadowOf(product).peekNextStartedActivity() != null);
        assertEquals(F0_AddressListActivity.class.getName(), shadowOf(product).getNextStartedActivity().getComponent().getClassName());

        AddressAddRequest address = new AddressAddRequest();
        address.session = CommonParams.getInstance();
        address.address.consignee = "Li Lei";
        address.address.mobile = "13900000042";
        address.address.address = "1 Garden Road";
        // The address is added directly through the server's /address/add endpoint, with the
        // current session from CommonParams, rather than through the screen.
        ReplacementServer.post(server, "/address/add", address.toJson());
        checkout.performClick();
        Accounts.await(() -> shadowOf(product).peekNextStartedActivity() != null);
        Intent orders = shadowOf(product).getNextStartedActivity();
        // Once an address exists, checkout starts the order history with flag "await_pay".
        assertEquals("await_pay", orders.getStringExtra("flag"));

        E4_HistoryActivity history = Robolectric.buildActivity(E4_HistoryActivity.class, orders).setup().get();
        ListView list = history.findViewById(R.id.history_list);
        // Waits for one order row besides the header and footer views.
        Accounts.await(() -> rows(history, R.id.history_list) == list.getHeaderViewsCount() + list.getFooterViewsCount() + 1);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("￥99.00", ((TextView) row.findViewById(R.id.order_amount)).getText().toString());
        row.findViewById(R.id.order_action).performClick();
        Accounts.await(() -> shadowOf(history).peekNextStartedActivity() != null);
        Intent pay = shadowOf(history).getNextStartedActivity();
        PayAlixActivity alipay = Robolectric.buildActivity(PayAlixActivity.class, pay).setup().get();
        // The payment screen's result code and intent are handed back to the history screen by
        // hand.
        shadowOf(history).receiveResult(pay, shadowOf(alipay).getResultCode(), shadowOf(alipay).getResultIntent());

        // A new history screen is built from the same intent to reload the list, which still shows
        // the unpaid order.
        E4_HistoryActivity again = Robolectric.buildActivity(E4_HistoryActivity.class, orders).setup().get();
        ListView unpaid = again.findViewById(R.id.history_list);
        Accounts.await(() -> unpaid.getAdapter().getCount() == unpaid.getHeaderViewsCount() + unpaid.getFooterViewsCount() + 1);
        unpaid.getAdapter().getView(unpaid.getHeaderViewsCount(), null, unpaid).findViewById(R.id.order_cancel).performClick();
        Accounts.await(() -> again.findViewById(R.id.history_empty).getVisibility() == View.VISIBLE);
        // Once the order is cancelled, only header and footer views remain and the empty view
        // shows.
        assertTrue(unpaid.getAdapter().getCount() == unpaid.getHeaderViewsCount() + unpaid.getFooterViewsCount());
    }
}
