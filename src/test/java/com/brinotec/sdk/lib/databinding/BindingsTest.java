/*
 * Inflates four SDK layouts through their binding classes under Robolectric and checks that each
 * binding field points at the view nested where the layout puts it, so a renamed or moved view
 * fails here. The last test removes a required view from an inflated tree and checks that bind
 * names it in its error.
 */
package com.brinotec.sdk.lib.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brinotec.sdk.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
    /**
     * Robolectric's application context, so every test inflates with the library's own resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final LayoutInflater inflater = LayoutInflater.from(context);

    @Test
    public void accountScreenInflates() {
        // With no parent the root stays detached, so the checks compare only parent links inside
        // the tree.
        YyActivityAccountBinding binding = YyActivityAccountBinding.inflate(inflater);
        assertSame(binding.infoLayout, binding.tvName.getParent());
        assertSame(binding.pwdLayout, binding.etPwd.getParent());
        assertSame(binding.platformLayout, binding.btnGoogle.getParent());
        // Compares the rendered label, so a change to the button's string resource breaks this
        // test.
        assertEquals("Log out", binding.btnLogout.getText().toString());
    }

    @Test
    public void bindMenuScreenInflatesIntoParent() {
        FrameLayout parent = new FrameLayout(context);
        // With attachToParent true the root is added to the fresh FrameLayout, so it must be its
        // child at index 0.
        YyActivityBindMenuBinding binding = YyActivityBindMenuBinding.inflate(inflater, parent, true);
        assertSame(binding.getRoot(), parent.getChildAt(0));
        assertSame(binding.yyLayoutIdAppleBind, binding.yyIdAppleBindIcon.getParent());
        assertSame(binding.yyLayoutIdGoogleBind, binding.yyIdGoogleBindIcon.getParent());
    }

    @Test
    public void faqScreenInflates() {
        YyActivityFaqBinding binding = YyActivityFaqBinding.inflate(inflater);
        assertSame(binding.fullscreenContentControls, binding.emailButton.getParent());
        // The web view must sit directly under the root, not inside a nested layout.
        assertSame(binding.getRoot(), binding.faqWebview.getParent());
    }

    @Test
    public void inheritInputScreenInflates() {
        YyActivityInheritInputBinding binding = YyActivityInheritInputBinding.inflate(inflater);
        assertSame(binding.yyIdLayoutInheritCode, binding.yyIdEtInheritCode.getParent());
        assertSame(binding.yyIdLayoutInheritPwd, binding.yyIdEtInheritPwdClear.getParent());
        assertSame(binding.yyIdLayoutInheritVerticalRoot, binding.yyIdBtInheritSubmit.getParent());
    }

    @Test
    public void bindNamesTheMissingView() {
        // Inflates the layout without the binding so a view can be removed before bind searches
        // the tree.
        View root = inflater.inflate(R.layout.yy_activity_faq, null);
        View email = root.findViewById(R.id.email_button);
        ((ViewGroup) email.getParent()).removeView(email);
        NullPointerException e = assertThrows(NullPointerException.class, () -> YyActivityFaqBinding.bind(root));
        // The message gives the full resource name, package:id/name, not the field name
        // emailButton.
        assertEquals("Missing required view with ID: com.brinotec.sdk.lib:id/email_button", e.getMessage());
    }
}
