package com.xl.start;

import android.app.Activity;

import com.xl.module.retClient.sendMsg.ISendMsgVo;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The start: runs the app for the channel named by the system property "channel" (README), then
 * plays src/start/calls/CHANNEL.calls as the game's C# would, one call a line. What the game
 * receives (UnitySendMessage) and what reaches the game server stand-in (GameServer) is printed as
 * it happens.
 */
@RunWith(ChannelRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        String channel = System.getProperty("channel", "trxq");
        Activity front = Game.launch();
        System.out.println("start: channel " + channel + ", in front: " + (front == null ? "nothing" : front.getClass().getName()));
        List<String> lines = Files.readAllLines(Paths.get("src/start/calls/" + channel + ".calls"));
        for (String line : lines) {
            if (line.isBlank() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            Object result = Game.call(line);
            if (result instanceof ISendMsgVo) result = ((ISendMsgVo) result).toJobj();
            if (result != null) System.out.println("< " + result);
        }
        System.out.println("start: done");
    }
}
