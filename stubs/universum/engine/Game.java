// The start: a short example playing the host's part with the engine stand-in. It lays out a 20 x 20
// field with food on about a quarter of its cells and a few foreign beings, places the first Biber as
// the engine would and runs the turns, one line a turn. Args: TURNS SEED (defaults 150 and 1).
package universum.engine;

import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import com.garvenia.creatures8.Biber;

import universum.bi.Being;
import universum.bi.BeingParams;
import universum.bi.UserGameInfo;

public class Game {
    public static void main(String[] args) {
        int turns = args.length > 0 ? Integer.parseInt(args[0]) : 150;
        Random rnd = new Random(args.length > 1 ? Long.parseLong(args[1]) : 1);
        Engine en = new Engine(20, 20);
        for (int x = 0; x < 20; x++)
            for (int y = 0; y < 20; y++)
                if (rnd.nextInt(4) == 0) {
                    float rate = 0.1f + 0.9f * rnd.nextFloat();
                    en.food(x, y, rate, rate);
                }
        for (int i = 0; i < 5; i++) {
            Being f = new ForeignBeing(5 + 95 * rnd.nextFloat());
            en.add(f, rnd.nextInt(20), rnd.nextInt(20), f.getParams(), f.getParams().M);
        }
        // The first Biber, as the engine creates it
        Biber b = new Biber();
        b.reinit(new UserGameInfo());
        BeingParams p = b.getParams();
        en.add(b, rnd.nextInt(20), rnd.nextInt(20), p, p.M);
        for (int t = 0; t < turns; t++) {
            en.turn();
            Map<String, Integer> living = new TreeMap<>();
            for (Being x : en.beings())
                living.merge(x.getOwnerName(), 1, Integer::sum);
            System.out.println("turn " + t + " living " + living + " events " + en.tally);
        }
        for (Being x : en.beings())
            if (x instanceof Biber)
                System.out.println(x);
    }
}
