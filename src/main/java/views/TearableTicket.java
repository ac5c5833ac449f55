/*
 * Builds a ticket view from two halves: the inflated layout holds two TicketViews and two tearable
 * halves, and every traveller, QR-code and cancellation setting goes to both ticket views. When a
 * ticket view reports a rendered ticket through onTearedTicket, the booking state decides whether
 * the halves are torn apart and animated or the bitmap and file are just passed on to the
 * OnTicketGeneratedListener. The file name from that report is the one generateETicket later hands
 * to ETicketTask.
 */
package views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.common.Traveller;

import tasks.ETicketTask;

import framework.FrameworkActivity;

public class TearableTicket extends RelativeLayout implements TicketView.TearedTicketListener {
    private boolean isMyBooking;
    private TicketView ticketViewFirst, ticketViewSecond;
    private BusinessObject businessObject;
    private TearableLinearLayout tearableLinearLayout, tearableLinearLayout2;
    private Traveller traveller;
    private String bookingStatusId;
    private OnTicketGeneratedListener mlistener;
    /**
     * Set only in onTearedTicket, so it is null until a ticket view has reported a file.
     */
    private String fileName;
    /**
     * Read by loadQrCode and onTearedTicket; it is set through isCancellationView(boolean), not by
     * setTravellerDetails.
     */
    private boolean isCancellationView;

    public TearableTicket(Context context) {
        super(context);
        init();
    }

    public TearableTicket(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TearableTicket(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TearableTicket(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_tearable_ticket, this);
        ticketViewFirst = findViewById(R.id.view_tearable_ticket_first);
        ticketViewSecond = findViewById(R.id.view_tearable_ticket_second);
        tearableLinearLayout = findViewById(R.id.view_tearable_ticket_1);
        tearableLinearLayout2 = findViewById(R.id.view_tearable_ticket_2);
        // The second half keeps the left side and the first keeps the right, and binding makes the
        // first half's tear updates redraw the second as well.
        tearableLinearLayout2.setDirection(-1);
        tearableLinearLayout.bindOtherHalf(tearableLinearLayout2);
        ticketViewFirst.setTearTicketListener(this);
        ticketViewSecond.setTearTicketListener(this);
    }

    /**
     * The task gets the view, the folder name eTickets and the stored fileName, and the saved URL
     * is passed on to the caller's listener when one is given.
     */
    public void generateETicket(View view, FrameworkActivity frameworkActivity, final ETicketSavedListener listener) {
        ETicketTask eTicketTask = new ETicketTask(getContext());
        eTicketTask.setListener(frameworkActivity, new ETicketTask.ETicketSavedListener() {
            @Override
            public String onETicketSaved(String eTicketUrl) {
                if (listener != null) {
                    listener.onETicketSaved(eTicketUrl);
                }
                return eTicketUrl;
            }
        });
        eTicketTask.execute(view, "eTickets", fileName);
    }

    public String getBookingStatusId() {
        return bookingStatusId;
    }

    public boolean getIsCancellationView() {
        return isCancellationView;
    }

    public void isCancellationView(boolean isCancellationView) {
        this.isCancellationView = isCancellationView;
    }

    public void loadQrCode(String qrCodeUrl, String token, BusinessObject businessObject, boolean isMyBooking) {
        this.isMyBooking = isMyBooking;
        this.businessObject = businessObject;
        // Both ticket views get the same data; call isCancellationView(boolean) first, because its
        // current value is passed here.
        ticketViewFirst.loadQrCode(qrCodeUrl, token, businessObject, isMyBooking, getIsCancellationView());
        ticketViewSecond.loadQrCode(qrCodeUrl, token, businessObject, isMyBooking, getIsCancellationView());
    }

    @Override
    public void onTearedTicket(Bitmap bitmap, String file) {
        fileName = file;
        // Nothing is reported while traveller is null, so setTravellerDetails must come first.
        if (traveller != null) {
            // The halves tear only when booking details exist, the boarding pass is invalid or the
            // traveller has boarded, the business matches the bus or air string ignoring case, and
            // this is not a cancellation view; every other case just passes the bitmap and file to
            // the listener, if one is set.
            if (traveller.getBookingDetails() != null && (!traveller.getBookingDetails().isBoardingPassValid() || traveller.getBookingDetails().isBoarded())) {

                if (businessObject != null
                        && (businessObject.getBusiness().equalsIgnoreCase(getResources().getString(R.string.business_bus)) ||
                        businessObject.getBusiness().equalsIgnoreCase(getResources().getString(R.string.business_air)))) {

                    if (!getIsCancellationView()) {
                        tear(bitmap, file);
                    } else {
                        if (mlistener != null) {
                            mlistener.onTicketGenerated(bitmap, file);
                        }
                    }
                } else {
                    if (mlistener != null) {
                        mlistener.onTicketGenerated(bitmap, file);
                    }
                }
            } else {
                if (mlistener != null) {
                    mlistener.onTicketGenerated(bitmap, file);
                }
            }
        }
    }

    public void setBookingStatusId(String bookingStatusId) {
        this.bookingStatusId = bookingStatusId;
    }

    public void setOnTicketGeneratedListener(OnTicketGeneratedListener mTicketListenerTemp) {
        mlistener = mTicketListenerTemp;
    }

    public void setTravellerDetails(Traveller traveller, boolean isMyBooking, BusinessObject businessObject, String qrCodeString, String referenceNumber, boolean isCancellationView, FrameworkActivity frameworkActivity) {
        this.isMyBooking = isMyBooking;
        this.traveller = traveller;
        this.businessObject = businessObject;
        // The booking status id passed on is the one already stored, so setBookingStatusId must be
        // called before this for the ticket views to get it.
        ticketViewFirst.setTravellerDetails(traveller, isMyBooking, businessObject, qrCodeString, referenceNumber, isCancellationView, getBookingStatusId(), frameworkActivity);
        ticketViewSecond.setTravellerDetails(traveller, isMyBooking, businessObject, qrCodeString, referenceNumber, isCancellationView, getBookingStatusId(), frameworkActivity);
    }

    public void tear(Bitmap bitmap, String file) {
        // Tearing the first half also marks the bound second half torn and draws both fully split
        // at once, and the view animations then move them apart.
        tearableLinearLayout.tearWithoutAnimation();

        Animation leftAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ticket_left);
        // Fill-after keeps each half at its animation's end position instead of snapping back.
        leftAnimation.setFillAfter(true);
        leftAnimation.setFillEnabled(true);

        Animation rightAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ticket_right);
        rightAnimation.setFillAfter(true);
        rightAnimation.setFillEnabled(true);

        tearableLinearLayout2.setVisibility(View.VISIBLE);
        tearableLinearLayout2.startAnimation(leftAnimation);

        tearableLinearLayout.startAnimation(rightAnimation);

        tearableLinearLayout.setVisibility(View.VISIBLE);
        // The listener is called only when file is set: a missing bitmap is passed on as null, and
        // a null file means no call at all.
        if (mlistener != null && bitmap != null && file != null) {
            mlistener.onTicketGenerated(bitmap, file);
        } else if (mlistener != null && bitmap == null && file != null) {
            mlistener.onTicketGenerated(null, file);
        }
    }

    public interface ETicketSavedListener {
        void onETicketSaved(String eTicketSaved);
    }

    public interface OnTicketGeneratedListener {
        void onTicketGenerated(Bitmap bitmap, String path);
    }
}
