/*
 * Drop-down adapter that lists country calling codes from SortableItem entries, with a flag where
 * a matching drawable exists. getView inflates a row only when no convert view is given, stores a
 * holder in the view's tag, and reads it back on reuse. bind then writes the code and country name
 * and looks up the flag.
 */
package adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.goautoticket.partners.R;

import java.util.List;

import models.SortableItem;
import views.CountryCodeDropdownItem;

public class CountryCodeAdapter extends BaseAdapter {
    Context context;
    List<SortableItem> countryCodes;

    public CountryCodeAdapter(Context context,List<SortableItem> countryCodes) {
        this.context = context;
        this.countryCodes = countryCodes;
    }

    @Override
    public int getCount() {
        // countryCodes must be non-null; it is read without a check.
        return countryCodes.size();
    }

    @Override
    public Object getItem(int position) {
        return countryCodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        CountryCodeViewHolder holder;

        if (view == null) {
            view = LayoutInflater.from(context)
                    .inflate(R.layout.country_calling_code_picker_adapter_item,container,false);

            CountryCodeDropdownItem flagItem = (CountryCodeDropdownItem) view.findViewById(R.id.country_calling_code_picker_adapter_item);
            holder = new CountryCodeViewHolder(flagItem);
            view.setTag(holder);
        }
        else {
            // A convert view is assumed to come from this adapter, so its tag holds a
            // CountryCodeViewHolder.
            holder = (CountryCodeViewHolder) view.getTag();
        }

        holder.bind((SortableItem) getItem(position));
        return view;
    }

    private class CountryCodeViewHolder {
        CountryCodeDropdownItem flagItem;

        public CountryCodeViewHolder(CountryCodeDropdownItem flagItem) {
            this.flagItem = flagItem;
        }

        public void bind(SortableItem countryCode) {
            // The flag is made visible on every bind because a recycled row may have had it
            // hidden.
            flagItem.setFlagVisibility(View.VISIBLE);
            flagItem.setCountryCodePrefixVisible(View.VISIBLE);

            flagItem.setCountryCode(countryCode.getCode());
            flagItem.setCountryName(countryCode.getCountry());

            // The drawable name is the value from getCity(). getIdentifier returns 0 when no
            // drawable has that name; the flag is then set INVISIBLE, so the row keeps its space.
            int id = context.getResources().getIdentifier(countryCode.getCity(),
                    "drawable",context.getPackageName());
            if(id > 0){
                flagItem.setFlag(id);
            }
            else{
                flagItem.setFlagVisibility(View.INVISIBLE);
            }
        }
    }
}
