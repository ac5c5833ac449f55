/*
 * Shows one ticket card for the booking and traveller passed to newInstance, and forwards the
 * rendered ticket to a listener. onCreate reads the arguments, and onViewCreated hands them to
 * BookingContactInfoView. That view reports a bitmap, a file and a view once the ticket is built,
 * and the report reaches the TicketEventListener 100 ms later on the main thread.
 */
package fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.common.BookingInformation;
import com.belmeto.sdk.models.common.Traveller;

import framework.FrameworkActivity;
import framework.FrameworkFragment;

import java.io.File;

import views.BookingContactInfoView;

public class TicketFragment extends FrameworkFragment {

    private View rootView;
    private TicketEventListener eventListener;
    private boolean isMyBooking, isCancellationView;
    private BookingInformation<BusinessObject> pagerItem;

    private Traveller traveller;

    public static TicketFragment newInstance(boolean isMyBooking, Traveller traveller, boolean isCancellationView, BookingInformation<BusinessObject> currentItem) {
        final Bundle bundle = new Bundle();
        final TicketFragment ticketFragment = new TicketFragment();
        bundle.putBoolean("isMyBooking", isMyBooking);
        bundle.putSerializable("traveller", traveller);
        bundle.putBoolean("isCancellationView", isCancellationView);
        bundle.putSerializable("pagerItem", currentItem);
        ticketFragment.setArguments(bundle);
        return ticketFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null, so the fragment has to be created through newInstance;
        // the pagerItem cast is not checked against the generic type.
        isMyBooking = getArguments().getBoolean("isMyBooking");
        isCancellationView = getArguments().getBoolean("isCancellationView");
        traveller = (Traveller) getArguments().getSerializable("traveller");
        pagerItem = (BookingInformation<BusinessObject>) getArguments().getSerializable("pagerItem");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater inflater1 = LayoutInflater.from(getActivity());
        rootView = inflater1.inflate(R.layout.view_ticket_card_adapter, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final BookingContactInfoView ticketInfoView = view.findViewById(R.id.ticket_adapter_cardview_qr_bookinginfo);
        // The listener is registered before setTicketData, so it is already in place if the view
        // reports the ticket during that call.
        ticketInfoView.setOnTicketViewGenerated(new BookingContactInfoView.TicketListener() {
            @Override
            public void onTicketReady(final Bitmap bitmap, final File file, final View view) {
                // eventListener is read only when the delayed task runs. A listener set within
                // those 100 ms therefore still receives the ticket, and with none set the result
                // is dropped.
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (eventListener != null) {
                            eventListener.onTicketReady(bitmap, file, view);
                        }
                    }
                }, 100);
            }
        });

        // The host activity must be a FrameworkActivity, or this cast throws ClassCastException.
        ticketInfoView.setTicketData((FrameworkActivity) getActivity(), isMyBooking, isCancellationView, pagerItem, traveller);
    }

    /**
     * Can be called after the view exists, because the delayed task uses whichever listener is set
     * when it fires.
     */
    public void setEventListener(TicketEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public interface TicketEventListener {
        void onTicketReady(final Bitmap bitmap, final File file, final View view);
    }
}
