/*
 * Builds the error screen directly with a service name and url as extras, checks its title and
 * prompt, and then follows the clickable "继续访问" span at the end of the prompt. The span must start
 * WebViewActivity with the same name and url and finish the error screen.
 */
package com.edu.eduapp.function.homepage.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.function.other.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The page a service whose link failed opens (as a CAS ticket failure does). */
@RunWith(RobolectricTestRunner.class)
public class ErrorUrlTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ErrorUrlActivity open() {
        Intent intent = new Intent(app, ErrorUrlActivity.class)
                .putExtra("name", "成绩查询").putExtra("url", "http://jw.partner.example/score");
        return Robolectric.buildActivity(ErrorUrlActivity.class, intent).setup().get();
    }

    @Test
    public void continuingOpensTheServicePage() throws Exception {
        ErrorUrlActivity screen = open();
        assertEquals("成绩查询", Hall.shown(screen.getWindow().getDecorView(), R.id.title));
        TextView prompt = screen.findViewById(R.id.textPrompt);
        assertTrue(prompt.getText().toString().endsWith("继续访问!"));

        Spanned text = (Spanned) prompt.getText();
        // Takes the first ClickableSpan in the prompt; the next assertion then requires its range
        // to cover exactly "继续访问", so a span over any other text fails there.
        ClickableSpan go = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("继续访问", text.subSequence(text.getSpanStart(go), text.getSpanEnd(go)).toString());
        // Calling onClick directly fires the span without any touch events, and the started intent
        // is then fetched through AppRun.nextStarted.
        go.onClick(prompt);
        Intent page = AppRun.nextStarted(0, 1000);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("成绩查询", page.getStringExtra("name"));
        assertEquals("http://jw.partner.example/score", page.getStringExtra("url"));
        assertTrue(screen.isFinishing());
    }
}
