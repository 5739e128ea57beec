// Stand-in for the app's fingerprint module (own library, not published): the secure note editor.
// Save writes the note as a .txt into the vault's Doc folder (files/Doc) and encrypts it there
// when the signed-in user's rights allow, as the camera flows do with photos.
package fingerprint.com.fingerprintrecognition;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.JALBERO.EPLMUtiles;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WriteTxt extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText text = new EditText(this);
        text.setHint("记事 Note");
        Button save = new Button(this);
        save.setText("保存 Save");
        root.addView(text);
        root.addView(save);
        setContentView(root);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(text.getText().toString());
            }
        });
    }

    private void save(String text) {
        File dir = new File(getFilesDir(), "Doc");
        if (!dir.exists()) dir.mkdirs();
        File note = new File(dir, "note_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".txt");
        try (FileOutputStream out = new FileOutputStream(note)) {
            out.write(text.getBytes("UTF-8"));
        } catch (Exception e) {
            Toast.makeText(this, "保存失败 Save failed", Toast.LENGTH_SHORT).show();
            return;
        }
        if (EPLMUtiles.checkPermission(this, 1)) {
            EPLMUtiles.encryptWithRandomKey(note.getPath(), this);
        }
        Toast.makeText(this, "已保存到保险箱！Saved to strongbox!", Toast.LENGTH_SHORT).show();
        finish();
    }
}
