/*
 * Renders a list of TicketFragments one at a time in a temporary container, collecting each ready
 * ticket's file and view, then shows them all in a paged preview. performSync chains the work:
 * each fragment's ready callback records the ticket, reports progress and starts the next one.
 * After the last, the container is hidden and setupViewPager builds one TicketBitmapViewFragment
 * per collected ticket. The previous and next buttons page the pager, the count label follows the
 * page, and print requests from the preview fragments pass through to the outer listener.
 */
package views;

import adapters2.FragmentListPagerAdapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;

import fragments.TicketBitmapViewFragment;
import fragments.TicketFragment;

import framework.FrameworkActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import models.PreviewHolder;

public class TemporaryTicketGenerator extends RelativeLayout implements View.OnClickListener, TicketBitmapViewFragment.PrintableTicketListener {
    private MeasurableViewPager viewPager;
    /**
     * Set only by the list constructor, cast from the given Context, which must therefore be a
     * FrameworkActivity; the attribute constructors leave it and the fragment list null, so their
     * performSync(0) does nothing.
     */
    private FrameworkActivity context;
    private boolean isFirstTransaction = true;
    private List<TicketFragment> ticketFragmentList;
    private FrameLayout layoutTemporary;
    /**
     * Grows in callback order, one PreviewHolder per ready fragment, and supplies the pages of the
     * pager.
     */
    private List<PreviewHolder> ticketList;
    private View rootView;
    private String business;
    private PrintableTicketListener mPrintableListener;
    /**
     * Gets a progress count while fragments render and a final call with the total; it can only be
     * set after the constructor has started performSync(0), so it sees only callbacks that run
     * after it is set.
     */
    private TicketGenerateCounter mITicketGenerateCounter;
    private TextView pagerCountTextView;
    private ImageButton buttonNext;
    private ImageButton buttonPrev;
    private CustomButton btnPrintTicket;
    private CustomButton btnShareTicket;

    public TemporaryTicketGenerator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TemporaryTicketGenerator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TemporaryTicketGenerator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public TemporaryTicketGenerator(Context context, List<TicketFragment> ticketList, String business) {
        super(context);
        this.context = (FrameworkActivity) context;
        this.ticketFragmentList = ticketList;
        this.business = business;
        // init() comes last because it starts performSync(0), which needs the list and context.
        init();
    }

    private void fragmentTransaction(TicketFragment ticketFragment) {
        // The first fragment goes through add() on layoutTemporary, and later ones replace it
        // through replace().
        FragmentTransaction transaction = context.getSupportFragmentManager().beginTransaction();
        if (isFirstTransaction) {
            isFirstTransaction = false;
            transaction.add(layoutTemporary.getId(), ticketFragment);
        } else {
            transaction.replace(layoutTemporary.getId(), ticketFragment);
        }
        // commitAllowingStateLoss lets the commit go through even after the activity has saved its
        // state, where commit would throw.
        transaction.commitAllowingStateLoss();
    }

    private void performSync(final int index) {
        // A null or empty list leaves the container visible and the pager hidden, and no count is
        // reported.
        if (ticketFragmentList != null && ticketFragmentList.size() > 0) {
            // An index equal to the size means every fragment has reported: with three fragments
            // the calls run 0, 1 and 2, and then 3 builds the pager.
            if (index != ticketFragmentList.size()) {
                ticketFragmentList.get(index).setEventListener(new TicketFragment.TicketEventListener() {
                    @Override
                    public void onTicketReady(Bitmap map, File file, View itemView) {
                        ticketList.add(new PreviewHolder(file, itemView));
                        // Detaching the callback once it has fired means later events from this
                        // fragment no longer reach the chain.
                        ticketFragmentList.get(index).setEventListener(null);
                        if (mITicketGenerateCounter != null)
                            mITicketGenerateCounter.onTicketGenerate(false, index + 1);
                        performSync(index + 1);
                    }
                });
                fragmentTransaction(ticketFragmentList.get(index));
            } else {
                layoutTemporary.setVisibility(GONE);
                setupViewPager();
            }
        }
    }

    private void setPagerCountText(int index) {
        // The argument is already 1-based, so selecting position 1 of three tickets shows 2/3;
        // with one ticket or none, both arrows are hidden.
        pagerCountTextView.setText(index + "/" + ticketList.size());
        if (ticketList.size() <= 1) {
            buttonNext.setVisibility(GONE);
            buttonPrev.setVisibility(GONE);
        }
    }

    private void setViewPagerEvent() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setPagerCountText(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setupViewPager() {
        setPagerCountText(1);
        viewPager.setVisibility(VISIBLE);
        List<Fragment> fragments = new ArrayList<>();
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mITicketGenerateCounter != null)
                    mITicketGenerateCounter.onTicketGenerate(true, ticketList.size());
            }
        }, 100);

        for (PreviewHolder previewHolder : ticketList) {
            TicketBitmapViewFragment ticketBitmapViewFragment = new TicketBitmapViewFragment();
            ticketBitmapViewFragment.setTicketData(previewHolder, business);
            ticketBitmapViewFragment.setOnIPrintableTicket(this);
            fragments.add(ticketBitmapViewFragment);
        }
        // The adapter uses the activity's fragment manager, the same one that hosted the rendering
        // fragments.
        viewPager.setAdapter(new FragmentListPagerAdapter(context.getSupportFragmentManager(), fragments));
        setViewPagerEvent();
    }

    private void init() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_ticket_container, this);
        viewPager = (MeasurableViewPager) findViewById(R.id.view_ticket_viewPager);
        layoutTemporary = (FrameLayout) findViewById(R.id.layout_temporary_ticket_generator);
        pagerCountTextView = (TextView) findViewById(R.id.view_ticket_viewPager_count);
        buttonNext = (ImageButton) findViewById(R.id.layout_temporary_ticket_pager_next);
        buttonPrev = (ImageButton) findViewById(R.id.layout_temporary_ticket_pager_prev);
        buttonNext.setOnClickListener(this);
        buttonPrev.setOnClickListener(this);
        // The pager stays hidden and the rendering container shown until setupViewPager swaps
        // them.
        viewPager.setVisibility(GONE);
        layoutTemporary.setVisibility(VISIBLE);
        ticketList = new ArrayList<>();
        performSync(0);
    }

    @Override
    public void getPrintableTicket(Uri uri) {
        if (mPrintableListener != null) {
            mPrintableListener.getPrintableTicket(uri);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_temporary_ticket_pager_prev:
                // ViewPager clamps the index, so prev on the first page and next on the last page
                // do not move the pager.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                break;
            case R.id.layout_temporary_ticket_pager_next:
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                break;
        }
    }

    public void setOnIPrintableTicket(PrintableTicketListener mTicketListener) {
        mPrintableListener = mTicketListener;
    }

    public void setOnTicketGenerateListener(TicketGenerateCounter ticketGenerateCounter) {
        mITicketGenerateCounter = ticketGenerateCounter;
    }

    public interface TicketGenerateCounter {
        void onTicketGenerate(boolean isFinished, int count);
    }

    public interface PrintableTicketListener {
        void getPrintableTicket(Uri uri);
    }
}
