/*
 * Writes a zip with library and asset entries to a temporary folder, then checks AppInfoUtils'
 * listing of entry names under a folder and its reading of one entry's bytes. It also sets a known
 * certificate as the installed package's signature and compares AppInfoUtils' SHA1 with one the
 * test computes from the same bytes.
 */
package com.melvovo.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

import com.xl.start.ChannelRunner;
import com.xl.start.Game;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

/** The APK helpers on an APK the test makes, and the signing SHA1 of the installed package. */
@RunWith(ChannelRunner.class)
public class AppInfoUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void apkFolderNamesEntryBytesAndSigningSha1() throws Exception {
        Game.launch();
        File apk = folder.newFile("game.apk");
        byte[] data = "level data".getBytes("UTF-8");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (String name : new String[]{"lib/arm64-v8a/libmain.so", "lib/arm64-v8a/libil2cpp.so", "lib/x86_64/libmain.so", "assets/bin/data.bin"}) {
                zip.putNextEntry(new ZipEntry(name));
                // Only the asset entry gets content; the .so entries stay empty because only their
                // names matter.
                if (name.startsWith("assets/")) zip.write(data);
                zip.closeEntry();
            }
        }
        // Only the two .so names directly under lib/arm64-v8a are listed, with no separator, and
        // libil2cpp.so comes first; the x86_64 libmain.so is left out.
        assertEquals("libil2cpp.solibmain.so", AppInfoUtils.GetFileName(apk.getPath(), "lib/arm64-v8a", ".so"));
        assertArrayEquals(data, AppInfoUtils.getZipFileByte(apk.getPath(), "assets/bin/data.bin"));

        String pkg = Game.app().getPackageName();
        byte[] cert = {0x30, (byte) 0x82, 0x01, 0x0a, 0x02, 0x01, 0x01};
        // The shadow package manager's mutable PackageInfo is given one signature built from these
        // bytes.
        shadowOf(Game.app().getPackageManager()).getInternalMutablePackageInfo(pkg).signatures = new Signature[]{new Signature(cert)};
        StringBuilder sha1 = new StringBuilder();
        // The expected form is two uppercase hex digits per byte, with a colon before every byte
        // but the first.
        for (byte b : MessageDigest.getInstance("SHA1").digest(cert)) sha1.append(sha1.length() > 0 ? ":" : "").append(String.format("%02X", b));
        assertEquals(sha1.toString(), AppInfoUtils.getSingInfo(Game.app(), pkg, AppInfoUtils.SHA1));
    }
}
