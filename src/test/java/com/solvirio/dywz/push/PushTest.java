/*
 * Robolectric tests of the push bridge, covering each KQSDKActivity.sdk_um call and the push
 * client's message and click handlers. Results are checked through messages to Unity, the
 * notification manager, toasts and the log. Before each test the receiver is set and the app is
 * booted, so sent can find every callback message.
 */
package com.solvirio.dywz.push;

import static com.solvirio.dywz.UnityHost.sent;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvirio.dywz.UnityHost;
import com.solvirio.dywz.huawei.R;
import com.solvirio.fishingleague.KQSDKActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.umeng.message.inapp.InAppMessageManager;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        // Set before start so even the startup messages go to the receiver whose prefix sent
        // matches.
        KQSDKActivity.SetUnityReceiver("SolviRio_SDK_Connector");
        UnityHost.start();
    }

    /**
     * builder_id picks the notification layout: 1 gives the custom view and 0 the default, as the
     * notification test checks.
     */
    private static UMessage message(int builderId) {
        UMessage msg = new UMessage();
        msg.title = "Catch of the day";
        msg.text = "A golden carp appeared";
        msg.custom = "{\"event\":\"carp\"}";
        msg.builder_id = builderId;
        return msg;
    }

    @Test
    public void registrationKeepsTheDeviceTokenForPushInfo() throws Exception {
        // Runs pending main-thread work so the registration result is in before the token is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lda_umeng_push.UMENG_DEVICE_TOKEN.isEmpty());
        // Registration also sends a broadcast with UPDATE_STATUS_ACTION.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> lda_umeng_push.UPDATE_STATUS_ACTION.equals(i.getAction())));
        // The push info JSON exposes the same token that registration stored.
        JSONObject info = new JSONObject(KQSDKActivity.sdk_umGetPushInfo(""));
        assertEquals(lda_umeng_push.UMENG_DEVICE_TOKEN, info.getString("UMENG_DEVICE_TOKEN"));
    }

    @Test
    public void cardMessageReportsItsCloseAndBadJson() {
        KQSDKActivity.sdk_umShowCardMessage("{\"label\":\"welcome\"}");
        // Dismissing the dialog is what triggers the close callback, which arrives once the looper
        // is idled.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("card message close", sent("OnUMShowCardMessageCallBack"));

        // Without a label, the call reports a LogError starting with the method name instead of a
        // close.
        KQSDKActivity.sdk_umShowCardMessage("{}");
        assertTrue(sent("LogError").startsWith("showCardMessage"));
    }

    @Test
    public void plainTextSizeReachesThePushClient() {
        // A size given as a JSON string, "14", is read as a number as well.
        KQSDKActivity.sdk_umSetPlainTextSize("{\"titleTextSize\":18,\"contentTextSize\":\"14\",\"buttonTextSize\":12}");
        assertArrayEquals(new int[]{18, 14, 12}, InAppMessageManager.getInstance(app).getPlainTextSize());
        // A null result means no error was reported at all.
        assertNull(sent("LogError"));
    }

    @Test
    public void tagsAreAddedListedAndDeleted() {
        // Tags are separated by &, and the answer lists them comma-joined.
        KQSDKActivity.sdk_umAddTags("{\"tags\":\"a&b\"}");
        assertEquals("status=ok, tags=a,b", sent("OnUMAddTagsCallBack"));
        KQSDKActivity.sdk_umGetTags("{}");
        // Get returns all tags; after deleting a, only b remains.
        assertEquals("{\"tags\":\"a,b\"}", sent("OnUMGetTagsCallBack"));
        KQSDKActivity.sdk_umDeleteTags("{\"tags\":\"a\"}");
        KQSDKActivity.sdk_umGetTags("{}");
        assertEquals("{\"tags\":\"b\"}", sent("OnUMGetTagsCallBack"));
    }

    @Test
    public void aliasesAreAddedSetAndDeleted() {
        // Two adds under the same alias type accumulate, giving game:u1,u2.
        KQSDKActivity.sdk_umAddAlias("{\"USER_ID\":\"u1\",\"DEVICE_TOKEN\":\"game\"}");
        KQSDKActivity.sdk_umAddAlias("{\"USER_ID\":\"u2\",\"DEVICE_TOKEN\":\"game\"}");
        assertEquals("game:u1,u2", sent("OnUMAddAliasCallBack"));
        // Set replaces every alias of that type with the one given.
        KQSDKActivity.sdk_umSetAlias("{\"USER_ID\":\"u3\",\"DEVICE_TOKEN\":\"game\"}");
        assertEquals("game:u3", sent("OnUMSetAliasCallBack"));
        KQSDKActivity.sdk_umDeleteAlias("{\"USER_ID\":\"u3\",\"DEVICE_TOKEN\":\"game\"}");
        // Deleting the last alias leaves the type with an empty list.
        assertEquals("game:", sent("OnUMDeleteAliasCallBack"));
    }

    @Test
    public void notificationWithBuilderOneUsesTheCustomView() {
        // Posted in order, so index 0 holds builder 1 and index 1 holds builder 0.
        PushAgent.getInstance(app).getMessageHandler().dealWithNotificationMessage(app, message(1));
        PushAgent.getInstance(app).getMessageHandler().dealWithNotificationMessage(app, message(0));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();

        assertEquals(R.layout.notification_view, shown.get(0).contentView.getLayoutId());
        // Inflating the remote views is how the texts they set are read back.
        View view = shown.get(0).contentView.apply(app, new FrameLayout(app));
        assertEquals("Catch of the day", ((TextView) view.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("A golden carp appeared", ((TextView) view.findViewById(R.id.notification_text)).getText().toString());
        // The default builder sets no custom content view; its title sits in the notification
        // extras.
        assertNull(shown.get(1).contentView);
        assertEquals("Catch of the day", shown.get(1).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void customMessageAndActionToastTheirPayload() {
        PushAgent.getInstance(app).getMessageHandler().dealWithCustomMessage(app, message(0));
        // Lets the posted work behind the log entry and the toast run before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // A custom message is logged as a click with its title, and it toasts its custom payload.
        assertEquals("click Catch of the day", ShadowLog.getLogsForTag("UTrack").get(0).msg);
        assertEquals("{\"event\":\"carp\"}", ShadowToast.getTextOfLatestToast());

        // Clears the first toast so the next assertion proves the click handler made its own.
        ShadowToast.reset();
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, message(0));
        assertEquals("{\"event\":\"carp\"}", ShadowToast.getTextOfLatestToast());
    }
}
