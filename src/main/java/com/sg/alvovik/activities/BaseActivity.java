/*
 * onCreate reads the stored ad-free flag, sets the layout, binds the views and, on OnAdLoaded
 * screens, requests the ad data, which is saved to the data file and the isStatusChanged
 * preference. A purchase runs startPurchase, then connect, querySkuAndLaunch, the billing flow,
 * onPurchasesUpdated, handlePurchases and onPurchaseResult; any failure goes through
 * purchaseFailed, which also drops the client. Consent runs fetchConsent, which stores the answer,
 * then showConsent and saveConsentChoice. Network and billing callbacks move to the UI thread
 * before they touch the screen or the client.
 */
package com.sg.alvovik.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.common.module.activity.PrivacyPolicyActivity;
import com.common.module.model.AdDataResponse;
import com.common.module.model.ChangeStatus;
import com.common.module.model.Consent;
import com.common.module.model.ConsentResponse;
import com.common.module.storage.AppPref;
import com.google.gson.Gson;
import com.module.utils.Utils;
import com.sg.alvovik.R;
import com.sg.alvovik.datalayers.retrofit.ApiInterface;
import com.sg.alvovik.datalayers.retrofit.RetrofitProvider;
import com.sg.alvovik.datalayers.serverad.OnAdLoaded;

import app.ads.AppConfig;
import app.ads.AppUtils;
import app.ads.FileUtils;
import app.ads.log.Logger;
import app.battery.ui.CompletionListener;
import app.battery.ui.DismissListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of every screen: lays out getLayoutId() and binds its views, loads the ad server's data
 * for an OnAdLoaded screen, and holds the ad-free purchase and the ad consent. A change of
 * purchase or consent state is reported through getListener().onComplete().
 */
public abstract class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivity";
    /** In-app product that removes the ads. */
    private static final String AD_FREE_SKU = "remove_ads";

    /**
     * Loaded in onCreate from REMOVE_ADS_KEY and set to true by onPurchaseResult. It is protected
     * so that subclasses can read it.
     */
    protected boolean adFreeEnabled;
    /**
     * Built lazily in startPurchase and set back to null by purchaseFailed and onDestroy, so null
     * means no connection is open. The later steps check it before each use.
     */
    private BillingClient billingClient;

    /**
     * runOnUiThread moves the billing result to the UI thread, where the rest of the purchase code
     * and the failure toast run.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener =
            (billingResult, purchases) -> runOnUiThread(() -> onPurchasesUpdated(billingResult, purchases));

    /**
     * A null layout id skips setContentView; ButterKnife.bind still runs.
     */
    protected abstract Integer getLayoutId();

    /**
     * May return null, in which case notifyComplete does nothing.
     */
    protected abstract CompletionListener getListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adFreeEnabled = AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false);
        Integer layoutId = getLayoutId();
        if (layoutId != null) {
            setContentView(layoutId);
        }
        // Binding comes after setContentView so the bound views already exist.
        ButterKnife.bind(this);
        // Ad data is requested only for OnAdLoaded screens, because onAdDataLoaded casts this to
        // that interface.
        if (this instanceof OnAdLoaded) {
            loadAdData();
        }
    }

    @Override
    protected void onDestroy() {
        // Ending and clearing the client releases the billing connection. A callback still in
        // flight then finds billingClient null and stops.
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
        super.onDestroy();
    }

    public void showMessage(String message) {
        showMessage(message, false);
    }

    public void showMessage(String message, boolean longDuration) {
        Toast.makeText(this, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public void openActivity(Intent intent) {
        startActivity(intent);
    }

    public void showRateDialog(Activity activity) {
        Utils.showRateAppDialog(activity, v -> AppUtils.openPlayStore(activity));
    }

    private void notifyComplete() {
        CompletionListener listener = getListener();
        if (listener != null) {
            listener.onComplete();
        }
    }

    // ---- Ad data ----

    private void loadAdData() {
        ApiInterface api = RetrofitProvider.createAdService(ApiInterface.class);
        // The request is keyed by the package name and runs asynchronously. A failed or empty
        // answer is only logged, so the saved file and the isStatusChanged flag keep their earlier
        // values.
        api.getServerAdsUsingAppKey(getPackageName()).enqueue(new Callback<AdDataResponse>() {
            @Override
            public void onResponse(Call<AdDataResponse> call, Response<AdDataResponse> response) {
                AdDataResponse body = response.body();
                if (response.isSuccessful() && body != null) {
                    runOnUiThread(() -> onAdDataLoaded(body));
                } else {
                    Logger.log(TAG, "ad data not loaded: HTTP " + response.code());
                }
            }

            @Override
            public void onFailure(Call<AdDataResponse> call, Throwable t) {
                Logger.log(TAG, "ad data not loaded: " + t.getMessage());
            }
        });
    }

    private void onAdDataLoaded(AdDataResponse body) {
        // The whole answer is kept as JSON in the data file. isStatusChanged is stored as false
        // when the answer has no changeStatus.
        FileUtils.writeDataFile(this, new Gson().toJson(body));
        ChangeStatus changeStatus = body.getChangeStatus();
        AppPref.getInstance(this).setValue("isStatusChanged", changeStatus != null && changeStatus.getStatus());
        // A finishing screen is not told, but the file and the flag are still saved.
        if (!isFinishing()) {
            ((OnAdLoaded) this).adLoad(true);
        }
    }

    // ---- Ad-free purchase ----

    public void startPurchase() {
        // A ready client goes straight to the product query. Otherwise the client is built once if
        // needed and then connected, and the setup result chooses between the query and
        // purchaseFailed.
        if (billingClient != null && billingClient.isReady()) {
            querySkuAndLaunch();
            return;
        }
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(this)
                    .setListener(purchasesUpdatedListener)
                    .enablePendingPurchases()
                    .build();
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                runOnUiThread(() -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        querySkuAndLaunch();
                    } else {
                        purchaseFailed();
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect drops the client through purchaseFailed, so the next startPurchase
                // builds a new one.
                runOnUiThread(() -> purchaseFailed());
            }
        });
    }

    private void querySkuAndLaunch() {
        if (billingClient == null) {
            return;
        }
        // Only the single ad-free product is queried, and the first detail returned is the one
        // offered.
        List<String> skus = new ArrayList<>();
        skus.add(AD_FREE_SKU);
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skus)
                .setType(BillingClient.SkuType.INAPP)
                .build();
        billingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> runOnUiThread(() -> {
            // billingClient is checked again because onDestroy or purchaseFailed may have cleared
            // it while the query ran. An error code or an empty list ends in purchaseFailed.
            if (billingClient != null
                    && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetailsList.get(0))
                        .build();
                // The flow's outcome, a failure to start included, arrives in the purchases listener.
                billingClient.launchBillingFlow(BaseActivity.this, flowParams);
            } else {
                purchaseFailed();
            }
        }));
    }

    /**
     * An OK code with purchases handles them. ITEM_ALREADY_OWNED asks the store for owned
     * purchases and handles those. A user cancel is silent. Every other code shows the failure
     * message.
     */
    private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int code = billingResult.getResponseCode();
        if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
            handlePurchases(purchases);
        } else if (code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED && billingClient != null) {
            // Bought before (e.g. on an earlier install): the store's own record says so.
            billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (result, owned) -> runOnUiThread(() -> {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    handlePurchases(owned);
                } else {
                    purchaseFailed();
                }
            }));
        } else if (code != BillingClient.BillingResponseCode.USER_CANCELED) {
            purchaseFailed();
        }
    }

    /**
     * Purchases of other products are skipped. A PURCHASED purchase that is not yet acknowledged
     * is acknowledged, and the result is only logged. Each matching purchase then passes its state
     * on, whether or not it was acknowledged.
     */
    private void handlePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (!purchase.getSkus().contains(AD_FREE_SKU)) {
                continue;
            }
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()
                    && billingClient != null) {
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                billingClient.acknowledgePurchase(params, result ->
                        Logger.log(TAG, "acknowledge: " + result.getResponseCode()));
            }
            onPurchaseResult(purchase.getPurchaseState());
        }
    }

    /**
     * Stores the state of an ad-free purchase the store reported (Purchase.PurchaseState) and
     * reports it through getListener().
     */
    void onPurchaseResult(int purchaseState) {
        // PURCHASED sets the ad-free flag and clears the pending one. PENDING only marks the
        // purchase as pending. Any other state returns without storing anything, so the listener
        // hears only about these two states.
        AppPref pref = AppPref.getInstance(this);
        if (purchaseState == Purchase.PurchaseState.PURCHASED) {
            pref.setValue("REMOVE_ADS_KEY", true);
            pref.setValue("IS_PURCHASE_PENDING", false);
            adFreeEnabled = true;
        } else if (purchaseState == Purchase.PurchaseState.PENDING) {
            pref.setValue("IS_PURCHASE_PENDING", true);
        } else {
            return;
        }
        notifyComplete();
    }

    /**
     * Dropping the client makes the next startPurchase begin with a new connection. The toast is
     * skipped while the screen is finishing.
     */
    private void purchaseFailed() {
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
        if (!isFinishing()) {
            showMessage(getString(R.string.purchase_not_possible), true);
        }
    }

    // ---- Ad consent ----

    private interface ConsentCallback {
        void onConsent(Consent consent);
    }

    /**
     * An answer counts only when the call succeeded and carries data. It is then kept in
     * AppConfig.consent and EEA_USER before callback runs. Otherwise consentFailed shows a message
     * and callback is never called.
     */
    private void fetchConsent(Context context, ConsentCallback callback) {
        HashMap<String, Object> query = new HashMap<>();
        query.put("appKey", context.getPackageName());
        RetrofitProvider.createConsentService(ApiInterface.class).getConsent(query).enqueue(new Callback<Consent>() {
            @Override
            public void onResponse(Call<Consent> call, Response<Consent> response) {
                Consent consent = response.body();
                runOnUiThread(() -> {
                    if (response.isSuccessful() && consent != null && consent.getData() != null) {
                        AppConfig.consent = consent;
                        AppPref.getInstance(context).setValue("EEA_USER", consent.getData().isEeaUser());
                        callback.onConsent(consent);
                    } else {
                        consentFailed();
                    }
                });
            }

            @Override
            public void onFailure(Call<Consent> call, Throwable t) {
                Logger.log(TAG, "consent not loaded: " + t.getMessage());
                runOnUiThread(() -> consentFailed());
            }
        });
    }

    private void consentFailed() {
        if (!isFinishing()) {
            showMessage(getString(R.string.consent_load_failed));
        }
    }

    /** Fetches the consent and asks the user; consent is only requested from the settings screen. */
    public void requestConsent(Context context) {
        fetchConsent(context, consent -> {
            if (!isFinishing()) {
                showConsent(true, context, consent);
            }
        });
    }

    /** Fetches the consent for its policy link, then hands over to the screen's DismissListener. */
    public void requestConsentForPrivacy(Context context) {
        // The consent passed in is not used here. The screen, if it is a DismissListener, is only
        // told that the fetch succeeded, by which point AppConfig.consent has been filled.
        fetchConsent(context, consent -> {
            if (context instanceof DismissListener && !isFinishing()) {
                ((DismissListener) context).onDismiss();
            }
        });
    }

    /**
     * Lets the user choose personalised or non-personalised ads. Opened from the settings the
     * dialog may be dismissed without a choice; otherwise a choice is required.
     */
    public void showConsent(boolean fromSettings, Context context, Consent consent) {
        // Inflated without a parent; the AlertDialog places the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_consent, null);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(view)
                .setCancelable(fromSettings)
                .create();
        view.findViewById(R.id.tvConsentPrivacy).setOnClickListener(v -> {
            Intent intent = new Intent(context, PrivacyPolicyActivity.class);
            // The policy link is read when the text is tapped, from the consent passed in, and it
            // opens in PrivacyPolicyActivity.
            intent.putExtra("url", consent.getData().getAccount().getUrlPp());
            context.startActivity(intent);
        });
        // The personalised button saves nonPersonalized as false and the other button saves true.
        // Both dismiss the dialog before saving.
        view.findViewById(R.id.btnConsentPersonalized).setOnClickListener(v -> {
            dialog.dismiss();
            saveConsentChoice(context, false);
        });
        view.findViewById(R.id.btnConsentNonPersonalized).setOnClickListener(v -> {
            dialog.dismiss();
            saveConsentChoice(context, true);
        });
        dialog.show();
    }

    private void saveConsentChoice(Context context, boolean nonPersonalized) {
        // The choice is saved locally before the post, so it is kept even when the post fails. The
        // post's outcome is only logged, and notifyComplete runs at once without waiting for it.
        AppPref pref = AppPref.getInstance(context);
        pref.setValue("ADS_CONSENT_SET_KEY", true);
        pref.setValue("SHOW_NON_PERSONALIZE_ADS_KEY", nonPersonalized);

        HashMap<String, Object> body = new HashMap<>();
        body.put("appKey", context.getPackageName());
        // The server gets the inverse flag: personalized is true when the user did not choose
        // non-personalised ads.
        body.put("personalized", !nonPersonalized);
        RetrofitProvider.createConsentService(ApiInterface.class).postSelection(body).enqueue(new Callback<ConsentResponse>() {
            @Override
            public void onResponse(Call<ConsentResponse> call, Response<ConsentResponse> response) {
                ConsentResponse answer = response.body();
                Logger.log(TAG, "selection posted: HTTP " + response.code()
                        + (answer != null ? " " + answer.getMessage() : ""));
            }

            @Override
            public void onFailure(Call<ConsentResponse> call, Throwable t) {
                Logger.log(TAG, "selection not posted: " + t.getMessage());
            }
        });
        notifyComplete();
    }
}
