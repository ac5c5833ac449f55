/*
 * Holds app-wide state for the Android application and sets up the libraries it uses at startup.
 * onCreate creates the KeyValueStore and the static context, initialises the SDKs, starts loading
 * country codes from a CSV, and finally subscribes to Events. Country lookups come from tables
 * that a background task fills after the CSV loads, so they return "" until then. The environment
 * is stored in the key-value store, while the printer, the language list, the client info and the
 * country, region and city values live only in memory. Errors posted to Events as
 * "onCreateNewException" are forwarded to ExceptionService.
 */
package framework;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.ccpp.my2c2psdk.R;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;
import com.printer.bluetooth.BluetoothPrinterManager;
import com.belmeto.sdk.experimental.Events;
import com.belmeto.sdk.experimental.Subscribe;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.models.common.Language;
import com.belmeto.sdk.models.common.Location;
import com.belmeto.sdk.models.common.TCActivityLog;
import com.belmeto.sdk.models.screen.base.ClientInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import exception.ExceptionDetails;
import exception.ExceptionService;
import models.LanguageItem;
import models.SortableItem;

import service.KeyValueStore;
import utils.CsvLoader;
import utils.ImageLoaderInitializer;
import utils.LocaleHelper;
import utils.PhoneUtils;

public class FrameworkApplication extends MultiDexApplication {

    public static Context getAppContext() {
        return FrameworkApplication.appContext;
    }

    /**
     * Assigned in onCreate, so getAppContext returns null before the application has been created.
     */
    private static Context appContext = null;

    private BluetoothPrinterManager printer;

    /**
     * A single list instance that buildLanguages clears and refills, so a list returned earlier
     * changes on the next call.
     */
    private List<LanguageItem> languages;
    /**
     * Stays -1 until setSelectedPrintOption is called.
     */
    private int selectedPrintOption = -1;

    /**
     * Returns English alone unless more than one language is given, so a single [my-MM] still
     * yields only English. Otherwise it maps each known culture to one or two entries in input
     * order.
     */
    public List<LanguageItem> buildLanguages(List<Language> languages, Context context) {

        if (this.languages == null) {
            this.languages = new ArrayList<>();
        }
        this.languages.clear();

        if (languages != null && languages.size()>1) {
            if (languages!=null && languages.size()>1){

                // i is the next position in the list, so each id is its item's position, which the
                // language dialog preselects by. For [en-US, my-MM, ar-AE] the ids are 0, 1, 2
                // (Zawgyi) and 3 (Arabic); unrecognised cultures take none.
                int i = 0;
                for (Language item : languages) {
                    // Culture names are compared case-insensitively, so "EN-us" also matches.
                    if (item.getCultureName().equalsIgnoreCase("en-US")) {
                        this.languages.add(new LanguageItem(i, R.drawable.gb, "English", "en"));
                    } else if (item.getCultureName().equalsIgnoreCase("my-MM")) {
                        this.languages.add(new LanguageItem(i, R.drawable.mm, "Burmese Unicode", "my"));
                        // my-MM yields two entries with the same flag, one for each Burmese
                        // encoding.
                        this.languages.add(new LanguageItem(i + 1, R.drawable.mm, "Burmese Zawgyi", "mm"));
                    } else if (item.getCultureName().equalsIgnoreCase("ar-AE")) {
                        this.languages.add(new LanguageItem(i, R.drawable.ae, "Arabic", "ar"));
                    }
                    i = this.languages.size();
                }
            }else{
                this.languages.add(new LanguageItem(0, R.drawable.gb, "English", "en"));
            }

        }else{
            this.languages.add(new LanguageItem(0, R.drawable.gb, "English", "en"));
        }

        return this.languages;
    }

    public void setSelectedPrintOption(int selectedPrintOption) {
        this.selectedPrintOption = selectedPrintOption;
    }

    public BluetoothPrinterManager getPrinter() {
        return printer;
    }

    public void setPrinter(BluetoothPrinterManager printer) {
        this.printer = printer;
    }

    public ApplicationEnvironment getEnvironment() {
        // Re-read from the store on every call so the latest saved value is returned.
        this.environment = keyValueStore.getValue("application_context",
                ApplicationEnvironment.class);

        return this.environment;
    }

    /**
     * Updates the cached field and persists it under the same "application_context" key that
     * getEnvironment reads back, so both need keyValueStore from onCreate.
     */
    public void setEnvironment(ApplicationEnvironment environment) {
        this.environment = environment;
        keyValueStore.putValue("application_context", environment);
    }

    private String region;

    /**
     * Creates the ClientInfo on the first call and overwrites its location and device fields on
     * each later call. getClientInfo returns null until this has run once.
     */
    public void updateClientInfo(Location location) {
        if (this.clientInfo == null) {
            this.clientInfo = new ClientInfo();
        }

        this.clientInfo.setLocation(location);
        this.clientInfo.setDeviceBrand(PhoneUtils.getDeviceName());
        this.clientInfo.setDeviceOS(PhoneUtils.getAndroidVersion());
        this.clientInfo.setDeviceMobileNetworkProviders(PhoneUtils.getSimSerial());
    }

    private String country = null;

    private ApplicationEnvironment environment;

    private KeyValueStore keyValueStore;


    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    private static Boolean debug = true;
    private static Boolean released = false;

    /**
     * Keyed by lowercased ISO alpha-2 code. isoByName maps the other way, from lowercased country
     * name to code.
     */
    private Map<String, String> countryNames;
    private Map<String, String> dialCodes;
    private Map<String, String> isoByName;

    /**
     * Dial-code entries in SortableItem's natural order, replaced on each load.
     */
    private List<SortableItem> countries;

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped with the "en" locale before it is attached. MultiDex.install
        // then runs so that classes in the secondary dex files can load.
        super.attachBaseContext(LocaleHelper.wrap(base, "en"));
        MultiDex.install(this);
    }

    public List<SortableItem> getCountries() {
        return countries;
    }

    /**
     * Region only fills country while country is empty, so a value already set wins. With country
     * null, setRegion("th") sets country to "th", and a later setRegion("my") leaves it "th".
     */
    public void setRegion(String region) {
        this.region = region;
        if (TextUtils.isEmpty(this.country)) {
            this.country = region;
        }
    }

    /**
     * The CSV is read asynchronously, and the rows are then processed in a second AsyncTask. Each
     * row needs the "ISO3166-1-Alpha-2", "name" and "Dial" columns, because toLowerCase is called
     * on the first two.
     */
    private void loadCountryCodes() {
        CsvLoader.loadCsvAsync(this, "country-codes.csv", new CsvLoader.CsvLoadListener() {
            @Override
            public void onCsvLoaded(List<Hashtable<String, String>> data) {
                // Build the country lookup tables and the sorted country list off the main thread
                new AsyncTask<Void, Void, List<String>>() {
                    @Override
                    protected List<String> doInBackground(Void... params) {


                        // Existing collections are reused and cleared so that a repeated load
                        // leaves no entries from the previous run.
                        if (countries == null) {
                            countries = new ArrayList<>();
                        } else {
                            countries.clear();
                        }
                        if (countryNames == null) {
                            countryNames = new Hashtable<>();
                        }
                        if (isoByName == null) {
                            isoByName = new Hashtable<>();
                        }
                        if (countryNames.size() > 0) {
                            countryNames.clear();
                        }
                        if (isoByName.size() > 0) {
                            isoByName.clear();
                        }
                        if (dialCodes == null) {
                            dialCodes = new Hashtable<>();
                        }
                        if (dialCodes.size() > 0) {
                            dialCodes.clear();
                        }

                        for (Hashtable<String, String> country : data) {
                            // Row ISO "TH", name "Thailand", Dial "66" gives th→Thailand,
                            // thailand→th, th→"+66". It also adds an item with name "66", code
                            // "+66", country "Thailand" and city "th".
                            countryNames.put(country.get("ISO3166-1-Alpha-2").toLowerCase(), country.get("name"));
                            isoByName.put(country.get("name").toLowerCase(),
                                    country.get("ISO3166-1-Alpha-2").toLowerCase());
                            dialCodes.put(country.get("ISO3166-1-Alpha-2").toLowerCase(), "+" + country.get("Dial"));

                            SortableItem model = new SortableItem();
                            model.setName(country.get("Dial"));
                            model.setCode("+" + country.get("Dial"));
                            model.setCountry(country.get("name"));
                            model.setCity(country.get("ISO3166-1-Alpha-2").toLowerCase());
                            countries.add(model);
                        }

                        Collections.sort(countries);

                        return null;
                    }

                    @Override
                    protected void onPostExecute(List<String> result) {
                        onLoaded(result);
                    }

                    protected void onLoaded(List<String> result) {

                    }
                }.execute();
            }
        });
    }

    private String city;

    /**
     * The "+" is stripped and the code lowercased, so "+TH" looks up "th". Returns "" before the
     * tables exist and null for a code that isn't present.
     */
    public String getCountryName(String isoCode) {
        isoCode = isoCode.replace("+", "");
        if (countryNames != null) {
            return countryNames.get(isoCode.toLowerCase());
        }

        return "";
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    /**
     * Case-insensitive: "Thailand" gives "th" once loading has finished, "" before the tables
     * exist, and null when the name is unknown.
     */
    public String getCountryCodeByName(String name) {
        if (isoByName != null) {
            return isoByName.get(name.toLowerCase());
        }

        return "";
    }

    /**
     * "TH" gives "+66" from the dial table. Like the other lookups, it returns "" before loading
     * and null for an unknown code.
     */
    public String getDialCodeByIso(String isoName) {
        if (dialCodes != null) {
            return dialCodes.get(isoName.toLowerCase());
        }

        return "";
    }

    public int getSelectedPrintOption() {
        return selectedPrintOption;
    }

    private ClientInfo clientInfo;

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    @Override
    public void onCreate() {
        // keyValueStore and appContext are assigned here before anything reads them.
        // ImageLoaderInitializer uses appContext, so it must come after that assignment.
        super.onCreate();

        io.sentry.Sentry.init("https://PUBLIC_KEY@sentry.io/PROJECT_ID", new io.sentry.android.AndroidSentryClientFactory(this));
        this.keyValueStore = new KeyValueStore(this);
        appContext = this;
        FirebaseApp.initializeApp(this);
        ImageLoaderInitializer.initialize(appContext);
        FacebookSdk.sdkInitialize(this);
        AppEventsLogger.activateApp(this);

        // Runs after the SDKs are initialised. Its result only appears later, when the background
        // task finishes.
        loadCountryCodes();
        // Subscribing registers onCreateNewException to receive "onCreateNewException" events from
        // then on.
        Events.getInstance().subscribe(this);
    }

    /**
     * An error raised anywhere in the app goes to ExceptionService as an activity log, which the
     * exception dialog then shows (public: Events subscribes only public methods).
     */
    @Subscribe("onCreateNewException")
    public void onCreateNewException(ExceptionDetails details) {
        // The log's profile comes from a string resource, and its title and data come from the
        // exception details. The log is sent as an Intent extra under EXTRA_EXCEPTION_KEY for
        // ExceptionService to read.
        TCActivityLog log = new TCActivityLog();
        log.setProfile(getString(R.string.logprofile));
        log.setTitle(details.getTitle());
        log.setData(details.getMessage());
        startService(new Intent(this, ExceptionService.class).putExtra(ExceptionService.EXTRA_EXCEPTION_KEY, log));
    }
}
