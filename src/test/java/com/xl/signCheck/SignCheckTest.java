/*
 * Checks SignCheck.sign4 against a hand-built base.apk. The APK key is the MD5 of its native
 * library names, the install folder's suffix and the package name, and the sign is the MD5 of
 * openid, time and that key. A report goes to the game server only when the param's log is set.
 */
package com.xl.signCheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xl.signCheck.model.SignParam;
import com.xl.start.ChannelRunner;
import com.xl.start.Game;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import gameserver.GameServer;

/** The sign check the game asks for: MD5(openid + time + key of the installed APK), and its report. */
@RunWith(ChannelRunner.class)
public class SignCheckTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Gives the upper-case hex MD5 of the UTF-8 text; signum 1 keeps the digest positive, and
     * %032X pads leading zeros to 32 digits.
     */
    private static String md5(String text) throws Exception {
        return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
    }

    @Test
    public void sign4HashesOpenidTimeAndTheApkKeyAndReportsOnlyWithLog() throws Exception {
        Game.launch();
        // installed as Android does: /data/app/<package>-<suffix>/base.apk, with the game's native libraries
        String pkg = Game.app().getPackageName();
        // The folder name <package>-1 supplies the suffix 1 that goes into the key.
        File apk = new File(folder.newFolder(pkg + "-1"), "base.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (String so : new String[]{"libunity.so", "libmain.so", "libil2cpp.so"}) {
                zip.putNextEntry(new ZipEntry("lib/arm64-v8a/" + so));
                zip.closeEntry();
            }
        }
        Game.app().getApplicationInfo().sourceDir = apk.getPath();
        // Library names in ascending order, then the suffix, then the package name.
        String key = md5("libil2cpp.solibmain.solibunity.so" + "1" + pkg);

        SignParam param = new SignParam();
        param.setOpenid("u1");
        param.setTime("1700000000");
        int requests = GameServer.requests().size();
        // openid u1 followed by time 1700000000 gives u11700000000, which is hashed together with
        // the key; settle lets any background request finish before counting.
        assertEquals(md5("u11700000000" + key), SignCheck.sign4(Game.app(), param));
        Game.settle();
        assertEquals(requests, GameServer.requests().size());

        param.setLog(1);
        // With log 1 the same sign comes back, and exactly one ReportSign request carries the key,
        // the APK path and the version.
        assertEquals(md5("u11700000000" + key), SignCheck.sign4(Game.app(), param));
        Game.settle();
        List<String> all = GameServer.requests();
        assertEquals(requests + 1, all.size());
        String report = all.get(all.size() - 1);
        assertTrue(report, report.startsWith("POST /auth/recordx/ReportSign.php ") && report.contains("sign4=" + key)
                && report.contains("c=" + apk.getPath()) && report.contains("version=1.0.26"));
    }
}
