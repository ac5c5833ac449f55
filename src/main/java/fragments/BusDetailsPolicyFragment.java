/*
 * Lists the bus's policy descriptions, one text row per policy with a thin divider after each. The
 * proxy is read from the arguments in onCreate, and the rows are built in onActivityCreated, after
 * onCreateView has bound the container.
 */
package fragments;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.business.bus.BusBOProxy;

import framework.FrameworkFragment;

import utils.AppUtils;

public class BusDetailsPolicyFragment extends FrameworkFragment {

    /**
     * Package-private field set by readBundleData. setData receives it as a parameter, so another
     * proxy can be shown too.
     */
    BusBOProxy busBOProxy ;
    private LinearLayout parantLinearLayout;

    public BusDetailsPolicyFragment() {
        // Required empty public constructor
    }

    /**
     * The key literal must match the one in readBundleData.
     */
    public static BusDetailsPolicyFragment newInstance(BusBOProxy busBOProxy) {
        Bundle args = new Bundle();
        args.putSerializable("BUS_PROXY_OBJECT", busBOProxy);
        BusDetailsPolicyFragment fragment = new BusDetailsPolicyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void readBundleData(Bundle arguments) {
        if (arguments != null)
        {
            busBOProxy = (BusBOProxy) arguments.getSerializable("BUS_PROXY_OBJECT");
        }
    }


    /**
     * By this point onCreate has read the proxy and onCreateView has bound parantLinearLayout,
     * both of which setData needs.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setData(busBOProxy);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readBundleData(getArguments());

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_bus_policies_detail, container, false);

        parantLinearLayout = view.findViewById(R.id.fragment_bus_policies_detail_linearlayout);
        return view;

    }

    /**
     * Clears the container and then adds a text row and a divider for each policy with a non-empty
     * description, so calling it again replaces the list. The description is passed through
     * AppUtils.fromHtml before display.
     */
    public void setData(final BusBOProxy busBOProxy)
    {

        parantLinearLayout.removeAllViews();

        if(busBOProxy.getPolicies()!=null && busBOProxy.getPolicies().size()>0){
            for (int i = 0; i < busBOProxy.getPolicies().size(); i++) {
               String description = busBOProxy.getPolicies().get(i).getDescription();
                if(!TextUtils.isEmpty(description)) {
                    TextView tv_header = new TextView(getContext());
                    // Text size 16 uses the default unit of setTextSize(float), which is sp.
                    tv_header.setTextSize(16.0f);
                    tv_header.setTextColor(ContextCompat.getColor(getFrameworkActivity(), R.color.colorBlack));
                    tv_header.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    tv_header.setText(AppUtils.fromHtml(busBOProxy.getPolicies().get(i).getDescription()));

                    parantLinearLayout.addView(tv_header);

                    View horizontalLine = new View(getContext());
                    // The divider is 1 pixel high, with 15-pixel margins above and below it.
                    LinearLayout.LayoutParams horizontalLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    horizontalLineParams.setMargins(0,15,0,15);
                    horizontalLine.setLayoutParams(horizontalLineParams);
                    horizontalLine.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.light_grey));

                    parantLinearLayout.addView(horizontalLine);
                }
            }
        }
    }
}
