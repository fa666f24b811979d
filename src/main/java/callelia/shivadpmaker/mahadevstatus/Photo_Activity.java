/*
 * Lays one of 24 bundled overlays over a photo read from CommanUtil.bitMainImage, lets the user
 * pick, rotate, flip and fade the overlay and shift the photo's brightness or contrast, then
 * flattens the result for Effect_Activity. onCreate binds the views, builds the thumbnail strip,
 * restores the overlay index stored under DRPOS and attaches one listener per control; each
 * toolbar tap toggles its own panel and sets other icons and captions to their idle look.
 * Adjustment, brightness and contrast taps snapshot imgCamera into bitSeek, and each slider move
 * redraws a new bitmap from that snapshot, so the snapshot must exist before a slider moves.
 * Rotation and flipping work on the overlay bitmap bit, which a thumbnail tap decodes afresh while
 * saving its index to preferences. Saving runs LoadData, which captures rel_cameraImage into
 * CommanUtil.bitFinalImage on the UI thread and then starts Effect_Activity.
 */
package callelia.shivadpmaker.mahadevstatus;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager.BadTokenException;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

/**
 * The activity itself is the click listener for the thumbnails created in onCreate; every other
 * control gets its own anonymous listener, and all of them share the bitmap and view fields
 * declared below.
 */
@SuppressWarnings("deprecation")
public class Photo_Activity extends Activity implements OnClickListener {
    /**
     * The two values flipImage accepts as its type; flip-right passes FLIP_VERTICAL and flip-left
     * passes FLIP_HORIZONTAL, and any other value makes flipImage return null.
     */
    public static final int FLIP_VERTICAL = 1;
    public static final int FLIP_HORIZONTAL = 2;
    /**
     * Index of the thumbnail that currently has the border, or -1 while none has; it is also used
     * as a child index into lin_home_plugin, so the thumbnails must stay that container's only
     * children, added in tag order.
     */
    private int previousSelectedPosition = -1;
    Bitmap mainBit;
    String packplugin, name;
    /**
     * The photo exactly as read from the static field; imgCamera starts from it, while the
     * brightness and contrast sliders work from bitSeek instead.
     */
    Bitmap bitImage;
    /**
     * bit is the working overlay bitmap: rotations replace it, flips draw copies of it, and
     * picking a thumbnail decodes a new one. bitSeek is the snapshot of imgCamera that each slider
     * move redraws from.
     */
    Bitmap bit, bitmapImage, bitmapOne, bmOriginal, bitSeek;
    ImageView imgCamera,imgOverlay;
    LinearLayout lin_backbtn, lin_save;
    HorizontalScrollView hscrcoll;
    RelativeLayout rel_cameraImage,rel_category,rel_adjustment, rel_rotate, rel_opacity, rel_rotate_scroll, rel_left_rotate, rel_right_rotate,
            rel_flip_left, rel_flip_right,rel_adjustment_seek,rel_seekOpacity;
    Dialog pDialog;
    TextView txt_category,txt_adjustment,txt_rotate,txt_opacity,txt_brightness,txt_contras,txt_save,txt_name;
    ImageView imgView_cateogory,imgView_adjustment,imgView_rotate,imgView_opacity,imgView_brighness,imgView_contras,imgView_left_rotate,imgView_right_rotate,imgView_flip_left,imgView_flip_right;
    SeekBar seekBright, seekContras, seekOpacity;
    SharedPreferences sharedPreference;
    String packName;
    LinearLayout lin_text, lin_home_plugin;
    /**
     * Newest brightness or contrast result; each slider move allocates a fresh one and puts it on
     * imgCamera, and the previous one is no longer referenced here.
     */
    Bitmap bmp;
    /**
     * flag is one toggle shared by both flip buttons: 0 means the next flip tap shows a mirrored
     * copy, 1 means it shows bit unmirrored. overlayPosition is the saved overlay index, read once
     * in onCreate.
     */
    int flag = 0, overlayPosition;
    ImageView img_home_plugin;
    /**
     * Full-size overlays, parallel to overlay_thumb: the same index must name the same
     * overlay in both arrays, and both hold 24 entries.
     */
    static int[] overlay_original = {R.drawable.flag_1, R.drawable.flag_2,
            R.drawable.flag_3, R.drawable.flag_4, R.drawable.flag_5,
            R.drawable.flag_6, R.drawable.flag_7, R.drawable.flag_8,
            R.drawable.flag_9, R.drawable.flag_10, R.drawable.flag_11,
            R.drawable.flag_12, R.drawable.flag_13, R.drawable.flag_14,
            R.drawable.flag_15, R.drawable.flag_16, R.drawable.flag_17,
            R.drawable.flag_18, R.drawable.flag_19, R.drawable.flag_20,
            R.drawable.flag_21, R.drawable.flag_22, R.drawable.flag_23,
            R.drawable.flag_24};

    /**
     * Thumbnails shown in the picker strip; the thumbnail at index i gets tag i, which onClick
     * uses to pick overlay_original[i].
     */
    static int[] overlay_thumb = {R.drawable.thumb_flag_1,
            R.drawable.thumb_flag_2, R.drawable.thumb_flag_3,
            R.drawable.thumb_flag_4, R.drawable.thumb_flag_5,
            R.drawable.thumb_flag_6, R.drawable.thumb_flag_7,
            R.drawable.thumb_flag_8, R.drawable.thumb_flag_9,
            R.drawable.thumb_flag_10, R.drawable.thumb_flag_11,
            R.drawable.thumb_flag_12, R.drawable.thumb_flag_13,
            R.drawable.thumb_flag_14, R.drawable.thumb_flag_15,
            R.drawable.thumb_flag_16, R.drawable.thumb_flag_17,
            R.drawable.thumb_flag_18, R.drawable.thumb_flag_19,
            R.drawable.thumb_flag_20, R.drawable.thumb_flag_21,
            R.drawable.thumb_flag_22, R.drawable.thumb_flag_23,
            R.drawable.thumb_flag_24};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both branches inflate callelia_photo_activity, so phones and tablets get the same
        // screen.
        if (isTablet(getApplicationContext())) {
            setContentView(R.layout.callelia_photo_activity);
        } else {
            setContentView(R.layout.callelia_photo_activity);
        }
        sharedPreference = PreferenceManager
                .getDefaultSharedPreferences(this);


        if (CalleliaApps_const.isActive_adMob) {
        }


        imgCamera = findViewById(R.id.gpuimage);

        imgOverlay = findViewById(R.id.gpuimage1);
        // DRPOS holds the last overlay picked in onClick and defaults to 0 on first run; it is
        // used directly as an array index, so a stored value outside 0 to 23 would throw
        // ArrayIndexOutOfBoundsException in the loop below.
        overlayPosition = sharedPreference.getInt("DRPOS", 0);
        packplugin = sharedPreference.getString("package_name", null);
        // Read from a static field rather than the Intent, so this screen shows whatever that
        // field holds when onCreate runs.
        bitImage = CommanUtil.bitMainImage;

        imgView_cateogory = findViewById(R.id.imgView_cateogory);
        imgView_adjustment = findViewById(R.id.imgView_adjustment);
        imgView_rotate = findViewById(R.id.imgView_rotate);
        imgView_opacity = findViewById(R.id.imgView_opacity);
        imgView_contras = findViewById(R.id.imgView_contras);
        imgView_brighness = findViewById(R.id.imgView_brighness);
        imgView_left_rotate = findViewById(R.id.imgView_left_rotate);
        imgView_right_rotate = findViewById(R.id.imgView_right_rotate);
        imgView_flip_left = findViewById(R.id.imgView_flip_left);
        imgView_flip_right = findViewById(R.id.imgView_flip_right);
        
        txt_name=findViewById(R.id.txt_name);

        lin_home_plugin = findViewById(R.id.lin_home_plugin);
        lin_text = findViewById(R.id.lin_text);


        seekBright = findViewById(R.id.seekBright);
        seekContras = findViewById(R.id.seekContras);
        seekOpacity = findViewById(R.id.seekOpacity);
        lin_backbtn = findViewById(R.id.lin_backbtn);

        hscrcoll = findViewById(R.id.hscrcoll);

        txt_category = findViewById(R.id.txt_category);
        txt_adjustment = findViewById(R.id.txt_adjustment);
        txt_rotate = findViewById(R.id.txt_rotate);
        txt_opacity = findViewById(R.id.txt_opacity);
        txt_brightness = findViewById(R.id.txt_brightness);
        txt_contras = findViewById(R.id.txt_contras);
        
      
        rel_category=findViewById(R.id.rel_category);
        rel_adjustment=findViewById(R.id.rel_adjustment);
        rel_rotate=findViewById(R.id.rel_rotate);
        rel_opacity=findViewById(R.id.rel_opacity);

        rel_rotate_scroll = findViewById(R.id.rel_rotate_scroll);
        rel_cameraImage=findViewById(R.id.rel_cameraImage);
        
        rel_left_rotate=findViewById(R.id.rel_left_rotate);
        rel_right_rotate=findViewById(R.id.rel_right_rotate);
        
        rel_flip_left=findViewById(R.id.rel_flip_left);
        rel_flip_right=findViewById(R.id.rel_flip_right);
        
        txt_save = findViewById(R.id.txt_save);
        lin_save = findViewById(R.id.lin_save);
        rel_seekOpacity=findViewById(R.id.rel_seekOpacity);
        rel_adjustment_seek=findViewById(R.id.rel_adjustment_seek);

       

        // createFromAsset needs OratorStd.otf in the app's assets; the same face goes on the
        // title, the save label and every toolbar caption.
        Typeface type = Typeface.createFromAsset(getAssets(), "OratorStd.otf");
        txt_name.setTypeface(type);
        txt_save.setTypeface(type);
        txt_category.setTypeface(type);
        txt_adjustment.setTypeface(type);
        txt_rotate.setTypeface(type);
        txt_opacity.setTypeface(type);
        txt_brightness.setTypeface(type);
        txt_contras.setTypeface(type);

        // The photo is shown unchanged at first; nothing alters it until a slider moves after a
        // snapshot.
        imgCamera.setImageBitmap(bitImage);

        // Builds the picker strip with one ImageView per thumbnail, tagged with its index so the
        // activity's onClick can find the matching full-size overlay.
        for (int i = 0; i < overlay_thumb.length; i++) {
            img_home_plugin = new ImageView(getApplicationContext());
            img_home_plugin.setImageResource(overlay_thumb[i]);

            // These lines use overlayPosition, not i, so each pass loads the same saved overlay
            // into imgOverlay and bit; the starting alpha of 200 matches the progress given to
            // seekOpacity further down.
            imgOverlay.setImageResource(overlay_original[overlayPosition]);
            bit = BitmapFactory.decodeResource(getResources(),
                    overlay_original[overlayPosition]);
            imgOverlay.setAlpha(200);

            // The tag is an autoboxed Integer, which onClick unboxes with a cast; addView appends,
            // so a thumbnail's child index equals its tag.
            img_home_plugin.setTag(i);
            img_home_plugin.setPadding(5, 5, 5, 5);
            img_home_plugin.setOnClickListener(this);
            lin_home_plugin.addView(img_home_plugin);
            bmOriginal = Utils.getBitmapFromDrawable(new BitmapDrawable(getResources(), bitImage));
            // Frames the thumbnail of the saved overlay. Since only one index matches,
            // previousSelectedPosition is still -1 when the match is reached, so only the border
            // is set and the reset branch is skipped; afterwards it records i for onClick.
            if(i==overlayPosition)
            {
                img_home_plugin.setBackgroundResource(R.drawable.custom_tab_border);
                ImageView previous_view = (ImageView) lin_home_plugin
                        .getChildAt(previousSelectedPosition);
                if (previousSelectedPosition == -1) {
                } else {
                    previous_view.setSelected(false);
                    // #1a1a1a is the background of an unselected thumbnail, custom_tab_border the
                    // frame of the selected one.
                    previous_view.setBackgroundColor(Color.parseColor("#1a1a1a"));
                }
                previousSelectedPosition=i;
            }
        }

        // Brightness runs 0 to 255 with 127 as no change, contrast 0 to 127 with 63 as about no
        // change (factor 127/128). These setProgress calls come before the listeners are attached,
        // so they do not redraw the photo.
        seekBright.setMax(255);
        seekBright.setProgress(127);
        seekOpacity.setProgress(200);

        seekContras.setMax(127);
        seekContras.setProgress(63);

        // Toggles the overlay picker strip. Whatever its new state, the adjustment, rotate and
        // opacity panels are hidden and the other icons and captions return to idle, so at most
        // this one panel is left showing; #333333 marks an active caption and #ffffff an idle one.
        rel_category.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                if(hscrcoll.getVisibility()==View.GONE)
                {
                    // Opening the strip lights the category icon and caption; closing it sets them
                    // back to idle in the else branch.
                    hscrcoll.setVisibility(View.VISIBLE);
                    imgView_cateogory.setImageResource(R.drawable.category_btn_hover);
                    txt_category.setTextColor(Color.parseColor("#333333"));

                }
                else {
                    hscrcoll.setVisibility(View.GONE);
                    imgView_cateogory.setImageResource(R.drawable.category_btn);
                    txt_category.setTextColor(Color.parseColor("#ffffff"));

                }
                imgView_adjustment.setImageResource(R.drawable.adjustment_btn);
                imgView_rotate.setImageResource(R.drawable.rotate_btn);
                imgView_opacity.setImageResource(R.drawable.opacity_btn);
                imgView_brighness.setImageResource(R.drawable.brightness_icon);
                imgView_contras.setImageResource(R.drawable.contras_icon);
                imgView_left_rotate.setImageResource(R.drawable.rotate_left_btn);
                imgView_right_rotate.setImageResource(R.drawable.rotate_right_btn);
                imgView_flip_left.setImageResource(R.drawable.flip_left_btn);
                imgView_flip_right.setImageResource(R.drawable.flip_right_btn);

                txt_adjustment.setTextColor(Color.parseColor("#ffffff"));
                txt_rotate.setTextColor(Color.parseColor("#ffffff"));
                txt_opacity.setTextColor(Color.parseColor("#ffffff"));
                txt_brightness.setTextColor(Color.parseColor("#ffffff"));
                txt_contras.setTextColor(Color.parseColor("#ffffff"));
                
                rel_adjustment_seek.setVisibility(View.GONE);
                rel_rotate_scroll.setVisibility(View.GONE);
                rel_seekOpacity.setVisibility(View.GONE);

            }
        });
       
        // Closes the screen without saving; the back button leaves CommanUtil.bitFinalImage as it
        // was.
        lin_backbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // Shows the contrast slider in place of the brightness one and snapshots what imgCamera
        // draws now into bitSeek. Because the snapshot includes any brightness already applied,
        // switching sliders stacks the two effects, while moving one slider back and forth does
        // not.
        imgView_contras.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                seekContras.setVisibility(View.VISIBLE);
                seekBright.setVisibility(View.GONE);

                // Must run before the contrast slider is moved, since onProgressChanged reads
                // bitSeek's size and pixels.
                bitSeek = loadBitmapFromView(imgCamera);
                imgView_cateogory.setImageResource(R.drawable.category_btn);
                imgView_adjustment.setImageResource(R.drawable.adjustment_btn_hover);
                imgView_rotate.setImageResource(R.drawable.rotate_btn);
                imgView_opacity.setImageResource(R.drawable.opacity_btn);
                imgView_brighness.setImageResource(R.drawable.brightness_icon);
                imgView_contras.setImageResource(R.drawable.contras_icon_hover);
                imgView_left_rotate.setImageResource(R.drawable.rotate_left_btn);
                imgView_right_rotate.setImageResource(R.drawable.rotate_right_btn);
                imgView_flip_left.setImageResource(R.drawable.flip_left_btn);
                imgView_flip_right.setImageResource(R.drawable.flip_right_btn);

                txt_category.setTextColor(Color.parseColor("#ffffff"));
                txt_adjustment.setTextColor(Color.parseColor("#333333"));
                txt_rotate.setTextColor(Color.parseColor("#ffffff"));
                txt_opacity.setTextColor(Color.parseColor("#ffffff"));
                txt_brightness.setTextColor(Color.parseColor("#ffffff"));
                txt_contras.setTextColor(Color.parseColor("#333333"));

            }
        });

        // The save work is done by LoadData, whose background step is empty, so the capture and
        // the hand-off to Effect_Activity run in onPostExecute.
        lin_save.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                new LoadData().execute();

            }
        });

        // Mirrors the contrast button with the roles swapped; it also re-snapshots bitSeek, so a
        // later brightness move starts from the image as it looks now, contrast included.
        imgView_brighness.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                seekBright.setVisibility(View.VISIBLE);
                seekContras.setVisibility(View.GONE);

                bitSeek = loadBitmapFromView(imgCamera);
                imgView_cateogory.setImageResource(R.drawable.category_btn);
                imgView_adjustment.setImageResource(R.drawable.adjustment_btn_hover);
                imgView_rotate.setImageResource(R.drawable.rotate_btn);
                imgView_opacity.setImageResource(R.drawable.opacity_btn);
                imgView_brighness.setImageResource(R.drawable.brightness_icon_hover);
                imgView_contras.setImageResource(R.drawable.contras_icon);
                imgView_left_rotate.setImageResource(R.drawable.rotate_left_btn);
                imgView_right_rotate.setImageResource(R.drawable.rotate_right_btn);
                imgView_flip_left.setImageResource(R.drawable.flip_left_btn);
                imgView_flip_right.setImageResource(R.drawable.flip_right_btn);

                txt_category.setTextColor(Color.parseColor("#ffffff"));
                txt_adjustment.setTextColor(Color.parseColor("#333333"));
                txt_rotate.setTextColor(Color.parseColor("#ffffff"));
                txt_opacity.setTextColor(Color.parseColor("#ffffff"));
                txt_brightness.setTextColor(Color.parseColor("#333333"));
                txt_contras.setTextColor(Color.parseColor("#ffffff"));

            }
        });

        // Toggles the opacity slider panel and closes the adjustment, rotate and picker panels;
        // the opacity icon and caption are set only inside the toggle, every other icon and
        // caption goes to idle.
        rel_opacity.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                if(rel_seekOpacity.getVisibility()==View.GONE)
                {
                    rel_seekOpacity.setVisibility(View.VISIBLE);
                    imgView_opacity.setImageResource(R.drawable.opacity_btn_hover);
                    txt_opacity.setTextColor(Color.parseColor("#333333"));
                }
                else {
                    rel_seekOpacity.setVisibility(View.GONE);
                    imgView_opacity.setImageResource(R.drawable.opacity_btn);
                    txt_opacity.setTextColor(Color.parseColor("#ffffff"));
                }
                
                
                rel_adjustment_seek.setVisibility(View.GONE);
                rel_rotate_scroll.setVisibility(View.GONE);
                hscrcoll.setVisibility(View.GONE);
                
                imgView_cateogory.setImageResource(R.drawable.category_btn);
                imgView_adjustment.setImageResource(R.drawable.adjustment_btn);
                imgView_rotate.setImageResource(R.drawable.rotate_btn);
                
                imgView_brighness.setImageResource(R.drawable.brightness_icon);
                imgView_contras.setImageResource(R.drawable.contras_icon);
                imgView_left_rotate.setImageResource(R.drawable.rotate_left_btn);
                imgView_right_rotate.setImageResource(R.drawable.rotate_right_btn);
                imgView_flip_left.setImageResource(R.drawable.flip_left_btn);
                imgView_flip_right.setImageResource(R.drawable.flip_right_btn);

                txt_category.setTextColor(Color.parseColor("#ffffff"));
                txt_adjustment.setTextColor(Color.parseColor("#ffffff"));
                txt_rotate.setTextColor(Color.parseColor("#ffffff"));
                txt_brightness.setTextColor(Color.parseColor("#ffffff"));
                txt_contras.setTextColor(Color.parseColor("#ffffff"));
                
                
            }
        });
        
        
        // Toggles the brightness and contrast panel, closes the other three panels and takes a
        // fresh bitSeek snapshot, so sliders moved after this tap start from the current image. It
        // lights the contrast icon rather than the brightness one.
        rel_adjustment.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                if(rel_adjustment_seek.getVisibility()==View.GONE)
                {
                    rel_adjustment_seek.setVisibility(View.VISIBLE);
                    imgView_adjustment.setImageResource(R.drawable.adjustment_btn_hover);
                    txt_adjustment.setTextColor(Color.parseColor("#333333"));
                }
                else {
                    rel_adjustment_seek.setVisibility(View.GONE);
                    imgView_adjustment.setImageResource(R.drawable.adjustment_btn);
                    txt_adjustment.setTextColor(Color.parseColor("#ffffff"));

                }
              
                hscrcoll.setVisibility(View.GONE);
                rel_seekOpacity.setVisibility(View.GONE);
                rel_rotate_scroll.setVisibility(View.GONE);

                bitSeek = loadBitmapFromView(imgCamera);
                
                imgView_cateogory.setImageResource(R.drawable.category_btn);
                imgView_rotate.setImageResource(R.drawable.rotate_btn);
                imgView_opacity.setImageResource(R.drawable.opacity_btn);
                imgView_brighness.setImageResource(R.drawable.brightness_icon);
                imgView_contras.setImageResource(R.drawable.contras_icon_hover);
                imgView_left_rotate.setImageResource(R.drawable.rotate_left_btn);
                imgView_right_rotate.setImageResource(R.drawable.rotate_right_btn);
                imgView_flip_left.setImageResource(R.drawable.flip_left_btn);
                imgView_flip_right.setImageResource(R.drawable.flip_right_btn);

                txt_category.setTextColor(Color.parseColor("#ffffff"));
                txt_rotate.setTextColor(Color.parseColor("#ffffff"));
                txt_opacity.setTextColor(Color.parseColor("#ffffff"));
                txt_brightness.setTextColor(Color.parseColor("#ffffff"));
                txt_contras.setTextColor(Color.parseColor("#333333"));
                
            }
        });

        // onStartTrackingTouch and onStopTrackingTouch are empty; all work happens per progress
        // change, which also fires for programmatic setProgress calls once this listener is
        // attached.
        seekBright.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean arg2) {

                try {
                    // Relies on bitSeek having been captured by an adjustment, brightness or
                    // contrast tap; the try catches only OutOfMemoryError. A new bitmap of
                    // bitSeek's size is allocated on each change.
                    bmp = Bitmap.createBitmap(bitSeek.getWidth(),
                            bitSeek.getHeight(), Bitmap.Config.ARGB_8888);

                    // shift each colour channel by the offset from the midpoint
                    float b = progress - 127;

                    // ColorMatrix rows are R, G, B and A with five entries each: an identity 4x4
                    // plus a fifth offset column. Only the RGB offsets are b, so alpha is
                    // untouched. With progress 200, b is 73 and a pixel with red 100 becomes 173;
                    // results past 0 or 255 are clamped. Progress 0 gives b of -127, 255 gives
                    // 128.
                    float[] array = {1, 0, 0, 0, b, 0, 1, 0, 0, b, 0, 0, 1, 0,
                            b, 0, 0, 0, 1, 0};

                    ColorMatrix cMatrix = new ColorMatrix();
                    cMatrix.set(array);

                    Paint paint = new Paint();
                    paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));

                    Canvas canvas = new Canvas(bmp);
                    // Drawing bitSeek through the filtered paint writes the adjusted pixels into
                    // bmp at the same size, leaving bitSeek unchanged for the next move.
                    canvas.drawBitmap(bitSeek, 0, 0, paint);

                    // imgCamera now shows bmp, but bitSeek still holds the pre-slider snapshot
                    // until the next adjustment, brightness or contrast tap.
                    imgCamera.setImageBitmap(bmp);

                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        });

        seekContras.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean arg2) {

                try {
                    // Same allocation and precondition on bitSeek as the brightness listener.
                    bmp = Bitmap.createBitmap(bitSeek.getWidth(),
                            bitSeek.getHeight(), Bitmap.Config.ARGB_8888);

                    // Maps progress 0 to 127 onto a factor from 0.5 to about 1.49: progress 0
                    // gives 64/128 = 0.5, progress 63 gives 127/128 ≈ 0.99, progress 127 gives
                    // 191/128 ≈ 1.49.
                    float contrast = (float) ((progress + 64) / 128.0);

                    // Multiplies each of R, G and B by the factor with no offset and keeps alpha
                    // at 1, so the scale pivots on black, not mid-grey: at 1.49 a red of 100
                    // becomes 149, at 0.5 it becomes 50, and channels past 255 clamp.
                    float[] array = {contrast, 0, 0, 0, 0, 0, contrast, 0, 0,
                            0, 0, 0, contrast, 0, 0, 0, 0, 0, 1, 0};

                    ColorMatrix cMatrix = new ColorMatrix();
                    cMatrix.set(array);

                    Paint paint = new Paint();
                    paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));

                    Canvas canvas = new Canvas(bmp);
                    canvas.drawBitmap(bitSeek, 0, 0, paint);

                    imgCamera.setImageBitmap(bmp);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }

            }
        });

        seekOpacity.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
               
               // Progress goes straight to ImageView.setAlpha(int), where 0 is transparent and 255
               // opaque; only the overlay view changes, bit keeps its pixels, and the fade reaches
               // the saved image through the view being drawn in the layout capture.
               imgOverlay.setAlpha(progress);
            }
        });

        // Toggles the rotate and flip panel and closes the other three panels; it resets the
        // toolbar icons outside the rotate panel but leaves the rotate and flip icons as they
        // were.
        rel_rotate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(rel_rotate_scroll.getVisibility()==View.GONE)
                {
                    rel_rotate_scroll.setVisibility(View.VISIBLE);
                    imgView_rotate.setImageResource(R.drawable.rotate_btn_hover);
                    txt_rotate.setTextColor(Color.parseColor("#333333"));
                }
                else {
                    rel_rotate_scroll.setVisibility(View.GONE);
                    imgView_rotate.setImageResource(R.drawable.rotate_btn);
                    txt_rotate.setTextColor(Color.parseColor("#ffffff"));
                }
                
                rel_adjustment_seek.setVisibility(View.GONE);
                rel_seekOpacity.setVisibility(View.GONE);
                hscrcoll.setVisibility(View.GONE);
                
                imgView_cateogory.setImageResource(R.drawable.category_btn);
                imgView_adjustment.setImageResource(R.drawable.adjustment_btn);
                imgView_opacity.setImageResource(R.drawable.opacity_btn);
                imgView_brighness.setImageResource(R.drawable.brightness_icon);
                imgView_contras.setImageResource(R.drawable.contras_icon);

                txt_category.setTextColor(Color.parseColor("#ffffff"));
                txt_adjustment.setTextColor(Color.parseColor("#ffffff"));
                txt_opacity.setTextColor(Color.parseColor("#ffffff"));
                txt_brightness.setTextColor(Color.parseColor("#ffffff"));
                txt_contras.setTextColor(Color.parseColor("#ffffff"));
                
                
            }
        });

        // Lights the left-rotate and rotate icons and captions, then turns the overlay.
        rel_left_rotate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                imgView_left_rotate.setImageResource(R.drawable.rotate_left_btn_hover);
                imgView_right_rotate.setImageResource(R.drawable.rotate_right_btn);
                imgView_flip_left.setImageResource(R.drawable.flip_left_btn);
                imgView_flip_right.setImageResource(R.drawable.flip_right_btn);
                imgView_cateogory.setImageResource(R.drawable.category_btn);
                imgView_adjustment.setImageResource(R.drawable.adjustment_btn);
                imgView_rotate.setImageResource(R.drawable.rotate_btn_hover);
                imgView_opacity.setImageResource(R.drawable.opacity_btn);
                imgView_brighness.setImageResource(R.drawable.brightness_icon);
                imgView_contras.setImageResource(R.drawable.contras_icon);

                txt_category.setTextColor(Color.parseColor("#ffffff"));
                txt_adjustment.setTextColor(Color.parseColor("#ffffff"));
                txt_rotate.setTextColor(Color.parseColor("#333333"));
                txt_opacity.setTextColor(Color.parseColor("#ffffff"));
                txt_brightness.setTextColor(Color.parseColor("#ffffff"));
                txt_contras.setTextColor(Color.parseColor("#ffffff"));

                try {
                    Matrix matrix = new Matrix();
                    // Positive degrees turn clockwise on screen. bit is replaced by the rotated
                    // copy, so turns accumulate: four taps return to the start, and a 400x300
                    // overlay becomes 300x400 after one. The filter flag smooths the resampling.
                    matrix.postRotate(90);

                    bit = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(),
                            bit.getHeight(), matrix, true);
                    // The view shows the new bit, so any flip shown before this tap is no longer
                    // on screen.
                    imgOverlay.setImageBitmap(bit);

                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }

            }
        });

        rel_right_rotate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                imgView_left_rotate.setImageResource(R.drawable.rotate_left_btn);
                imgView_right_rotate.setImageResource(R.drawable.rotate_right_btn_hover);
                imgView_flip_left.setImageResource(R.drawable.flip_left_btn);
                imgView_flip_right.setImageResource(R.drawable.flip_right_btn);
                imgView_cateogory.setImageResource(R.drawable.category_btn);
                imgView_adjustment.setImageResource(R.drawable.adjustment_btn);
                imgView_rotate.setImageResource(R.drawable.rotate_btn_hover);
                imgView_opacity.setImageResource(R.drawable.opacity_btn);
                imgView_brighness.setImageResource(R.drawable.brightness_icon);
                imgView_contras.setImageResource(R.drawable.contras_icon);

                txt_category.setTextColor(Color.parseColor("#ffffff"));
                txt_adjustment.setTextColor(Color.parseColor("#ffffff"));
                txt_rotate.setTextColor(Color.parseColor("#333333"));
                txt_opacity.setTextColor(Color.parseColor("#ffffff"));
                txt_brightness.setTextColor(Color.parseColor("#ffffff"));
                txt_contras.setTextColor(Color.parseColor("#ffffff"));

                try {
                    Matrix matrix = new Matrix();
                    // -90 turns counter-clockwise; like the left button it replaces bit, so one
                    // tap of each cancels out.
                    matrix.postRotate(-90);

                    bit = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(),
                            bit.getHeight(), matrix, true);
                    imgOverlay.setImageBitmap(bit);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }

            }
        });
        
        // Lights the flip-left and rotate icons and captions, then mirrors the overlay left to
        // right or shows it unmirrored, depending on the shared flag.
        rel_flip_left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                imgView_left_rotate.setImageResource(R.drawable.rotate_left_btn);
                imgView_right_rotate.setImageResource(R.drawable.rotate_right_btn);
                imgView_flip_left.setImageResource(R.drawable.flip_left_btn_hover);
                imgView_flip_right.setImageResource(R.drawable.flip_right_btn);
                imgView_cateogory.setImageResource(R.drawable.category_btn);
                imgView_adjustment.setImageResource(R.drawable.adjustment_btn);
                imgView_rotate.setImageResource(R.drawable.rotate_btn_hover);
                imgView_opacity.setImageResource(R.drawable.opacity_btn);
                imgView_brighness.setImageResource(R.drawable.brightness_icon);
                imgView_contras.setImageResource(R.drawable.contras_icon);

                txt_category.setTextColor(Color.parseColor("#ffffff"));
                txt_adjustment.setTextColor(Color.parseColor("#ffffff"));
                txt_rotate.setTextColor(Color.parseColor("#333333"));
                txt_opacity.setTextColor(Color.parseColor("#ffffff"));
                txt_brightness.setTextColor(Color.parseColor("#ffffff"));
                txt_contras.setTextColor(Color.parseColor("#ffffff"));

                try {

                    // flag 0 shows a horizontally mirrored copy of bit; flag 1 uses preScale(1,
                    // 1), the identity, so the copy shown equals bit. Either way bit itself is not
                    // changed, so the mirror lives only on the view and a later rotation starts
                    // from the unmirrored bit.
                    if (flag == 0) {
                        imgOverlay.setImageBitmap(flipImage(bit,FLIP_HORIZONTAL));
                        flag = 1;
                    } else {
                        Matrix matrix = new Matrix();
                        matrix.preScale(1.0f, 1.0f);

                        Bitmap bit11 = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(),
                                bit.getHeight(), matrix, true);
                        imgOverlay.setImageBitmap(bit11);
                        flag = 0;
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        });
        
        // Same toggle as flip-left but mirrors top to bottom; because flag is shared, tapping
        // flip-left and then flip-right shows the unmirrored bit on the second tap.
        rel_flip_right.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                imgView_left_rotate.setImageResource(R.drawable.rotate_left_btn);
                imgView_right_rotate.setImageResource(R.drawable.rotate_right_btn);
                imgView_flip_left.setImageResource(R.drawable.flip_left_btn);
                imgView_flip_right.setImageResource(R.drawable.flip_right_btn_hover);
                imgView_cateogory.setImageResource(R.drawable.category_btn);
                imgView_adjustment.setImageResource(R.drawable.adjustment_btn);
                imgView_rotate.setImageResource(R.drawable.rotate_btn_hover);
                imgView_opacity.setImageResource(R.drawable.opacity_btn);
                imgView_brighness.setImageResource(R.drawable.brightness_icon);
                imgView_contras.setImageResource(R.drawable.contras_icon);

                txt_category.setTextColor(Color.parseColor("#ffffff"));
                txt_adjustment.setTextColor(Color.parseColor("#ffffff"));
                txt_rotate.setTextColor(Color.parseColor("#333333"));
                txt_opacity.setTextColor(Color.parseColor("#ffffff"));
                txt_brightness.setTextColor(Color.parseColor("#ffffff"));
                txt_contras.setTextColor(Color.parseColor("#ffffff"));

                try {
                    if (flag == 0) {
                        // flipImage gets a valid constant here, so its null path is not reached.
                        imgOverlay.setImageBitmap(flipImage(bit,FLIP_VERTICAL));
                        flag = 1;
                    } else {
                        Matrix matrix = new Matrix();
                        matrix.preScale(1.0f, 1.0f);

                        Bitmap bit11 = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(),
                                bit.getHeight(), matrix, true);
                        imgOverlay.setImageBitmap(bit11);
                        flag = 0;
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Renders the view into a new ARGB_8888 bitmap of its size. A view with no measured height yet
     * is measured and laid out at the origin first so it has a size to draw at; otherwise it is
     * re-laid out at its current bounds and drawn. Bitmap.createBitmap throws
     * IllegalArgumentException when either size is 0.
     */
    private Bitmap loadBitmapFromView(ImageView imgEff) {

        Bitmap bitmap = null;
        if (imgEff.getMeasuredHeight() <= 0) {
            imgEff.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            bitmap = Bitmap.createBitmap(imgEff.getMeasuredWidth(),
                    imgEff.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            imgEff.layout(0, 0, imgEff.getMeasuredWidth(),
                    imgEff.getMeasuredHeight());
            imgEff.draw(c);
        } else {
            bitmap = Bitmap.createBitmap(imgEff.getWidth(), imgEff.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            imgEff.layout(imgEff.getLeft(), imgEff.getTop(), imgEff.getRight(),
                    imgEff.getBottom());
            imgEff.draw(c);
        }
        return bitmap;

    }

    /**
     * Same capture as loadBitmapFromView but for a RelativeLayout; drawing the layout draws its
     * children too, in child order, so the result is everything the container shows stacked into
     * one bitmap.
     */
    private Bitmap loadBitmapFromLayout(RelativeLayout realimag) {

        Bitmap bitmap = null;
        // Takes the measure-and-layout path only when the container has not been measured yet;
        // after normal layout the else branch keeps its on-screen bounds.
        if (realimag.getMeasuredHeight() <= 0) {
            realimag.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            bitmap = Bitmap.createBitmap(realimag.getMeasuredWidth(),
                    realimag.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            realimag.layout(0, 0, realimag.getMeasuredWidth(),
                    realimag.getMeasuredHeight());
            realimag.draw(c);
        } else {
            bitmap = Bitmap.createBitmap(realimag.getWidth(), realimag.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            realimag.layout(realimag.getLeft(), realimag.getTop(), realimag.getRight(),
                    realimag.getBottom());
            realimag.draw(c);
        }
        return bitmap;

    }
    
    
    /**
     * Flip an image horizontally or vertically
     * 
     * @param src - image to flip
     * @param type - FLIP_VERTICAL or FLIP_HORIZONTAL
     * @return flipped image, or null for an unknown type
     */
    public Bitmap flipImage(Bitmap src, int type) {
        // create new matrix for transformation
        Matrix matrix = new Matrix();
        // if vertical
        if(type == FLIP_VERTICAL) {
            // y = y * -1
            matrix.preScale(1.0f, -1.0f);
        }
        // if horizonal
        else if(type == FLIP_HORIZONTAL) {
            // x = x * -1
            matrix.preScale(-1.0f, 1.0f);
            // unknown type
        } else {
            // Both callers in this class pass FLIP_VERTICAL or FLIP_HORIZONTAL, so neither reaches
            // this return.
            return null;
        }

        // return transformed image
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * The custom layout is installed after show(), once the dialog has created its own content, so
     * it replaces that content. BadTokenException, thrown when the activity's window token is no
     * longer valid, is swallowed and the configured dialog is still returned. setCancelable(false)
     * keeps back presses from closing it, so it stays until onPostExecute dismisses it.
     */
    public ProgressDialog createSaveDailog(Context mContext) {

        final ProgressDialog info = new ProgressDialog(mContext);
        try {
            info.show();
        } catch (BadTokenException e) {
        }
        info.setCancelable(false);
        info.setContentView(R.layout.save_progressdialog);
        info.setMessage("Please wait...");

        return info;
    }

    /**
     * Identical to createSaveDailog except for the layout it installs.
     */
    public ProgressDialog createProgressDialog(Context mContext) {

        final ProgressDialog info = new ProgressDialog(mContext);
        try {
            info.show();
        } catch (BadTokenException e) {
        }
        info.setCancelable(false);
        info.setContentView(R.layout.progressdialog);
        info.setMessage("Please wait...");

        return info;
    }

    /**
     * onPreExecute and onPostExecute both run on the UI thread with the empty doInBackground on a
     * worker thread between them, so the UI thread returns to its message loop once, letting the
     * dialog appear, before the capture runs.
     */
    public class LoadData extends AsyncTask<Void, Void, Void> {

        ProgressDialog mProgress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides every panel and slider and resets all icons and captions to idle, so the
            // toolbar is back to its plain state during the save.
            rel_adjustment_seek.setVisibility(View.GONE);
            rel_seekOpacity.setVisibility(View.GONE);
            rel_rotate_scroll.setVisibility(View.GONE);
            hscrcoll.setVisibility(View.GONE);
            seekBright.setVisibility(View.GONE);
            seekContras.setVisibility(View.GONE);
            seekOpacity.setVisibility(View.GONE);
            
            imgView_cateogory.setImageResource(R.drawable.category_btn);
            imgView_adjustment.setImageResource(R.drawable.adjustment_btn);
            imgView_rotate.setImageResource(R.drawable.rotate_btn);
            imgView_opacity.setImageResource(R.drawable.opacity_btn);
            imgView_brighness.setImageResource(R.drawable.brightness_icon);
            imgView_contras.setImageResource(R.drawable.contras_icon);
            imgView_left_rotate.setImageResource(R.drawable.rotate_left_btn);
            imgView_right_rotate.setImageResource(R.drawable.rotate_right_btn);
            imgView_flip_left.setImageResource(R.drawable.flip_left_btn);
            imgView_flip_right.setImageResource(R.drawable.flip_right_btn);

            txt_category.setTextColor(Color.parseColor("#ffffff"));
            txt_adjustment.setTextColor(Color.parseColor("#ffffff"));
            txt_rotate.setTextColor(Color.parseColor("#ffffff"));
            txt_opacity.setTextColor(Color.parseColor("#ffffff"));
            txt_brightness.setTextColor(Color.parseColor("#ffffff"));
            txt_contras.setTextColor(Color.parseColor("#ffffff"));

            // Kept in the activity field so onPostExecute can dismiss it; the second show() finds
            // the dialog already created by createSaveDailog.
            pDialog = createSaveDailog(Photo_Activity.this);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The views are measured, laid out and drawn here, on the UI thread. The flattened
            // image is handed on through the static CommanUtil.bitFinalImage, not through the
            // Intent.
            CommanUtil.bitFinalImage = loadBitmapFromLayout(rel_cameraImage);

            Intent intent = new Intent(Photo_Activity.this,
                    Effect_Activity.class);
            // If the task already holds an Effect_Activity, the activities above it, this screen
            // included, are finished before it is shown again.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            // Dismissed only after startActivity, so the dialog stays up through the capture and
            // the launch call.
            pDialog.dismiss();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Handles taps on the picker thumbnails, the only views given the activity itself as listener;
     * their Integer tag is the overlay index, 0 to 23.
     */
    @Override
    public void onClick(View v) {
        int pos = (Integer) v.getTag();
        imgOverlay.setImageResource(overlay_original[pos]);
        // Alpha goes back to 200 on every pick, while seekOpacity keeps whatever progress it had.
        imgOverlay.setAlpha(200);

        // Remembered for the next open, which restores it in onCreate.
        sharedPreference.edit().putInt("DRPOS", pos).apply();

        // getChildAt returns null for -1, which is why the reset is guarded; with a valid index
        // the previously framed thumbnail loses its border.
        ImageView previous_view = (ImageView) lin_home_plugin
                .getChildAt(previousSelectedPosition);

        if (previousSelectedPosition == -1) {

        } else {
            previous_view.setSelected(false);
            previous_view.setBackgroundColor(Color.parseColor("#1a1a1a"));
        }
        // The previous choice is reset to the plain #1a1a1a background before the new one gets
        // the border, so a second tap on the framed thumbnail keeps its frame.
        v.setBackgroundResource(R.drawable.custom_tab_border);

        // Recorded after the reset so the next tap clears this thumbnail's frame.
        previousSelectedPosition = pos;
        // A fresh decode of the new overlay drops any rotation applied to the old bit; flag keeps
        // its value, so the next flip tap follows the earlier toggle state.
        bit = BitmapFactory.decodeResource(getResources(),
                overlay_original[pos]);

    }

    /**
     * Compares the size bits of screenLayout. Both large and xlarge count as a tablet.
     */
    public boolean isTablet(Context context) {
        // screenLayout & SIZE_MASK yields the size class: small 1, normal 2, large 3, xlarge 4. A
        // large screen gives 3 and counts as a tablet; a normal phone gives 2 and does not.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

}
