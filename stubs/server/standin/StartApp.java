// The start: Robolectric plays the host's part here (there is no device). It starts the web site
// stand-in on stubs/site (or the folder in the system property "site"), launches the real
// MainActivity, lets its first section load, prints the title and the rows on screen and saves a
// screenshot to target/start.png. Run it with: mvn -q test -Dtest=StartApp
package standin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;

import com.norveza.bestagram.MainActivity;
import com.norveza.bestagram.R;
import com.norveza.bestagram.SiteTestBase;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends SiteTestBase {
    @Test
    public void start() throws Exception {
        MainActivity activity = startMain();
        View screen = activity.getSupportFragmentManager().findFragmentByTag("fragment_popular_photos").getView();
        System.out.println(activity.getSupportActionBar().getTitle());
        for (String row : rowTexts((TableLayout) screen.findViewById(R.id.tableLayoutPopularPhotos))) {
            System.out.println(row);
        }
        final ImageView photo = (ImageView) screen.findViewById(R.id.popular_item_main_photo);
        await(() -> photo.getDrawable() instanceof BitmapDrawable);
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
