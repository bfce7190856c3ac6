/*
 * Turns a close-price list into per-bar DIF, DEA and MACD values. Two exponential averages are
 * seeded with the first close, and their difference is DIF. DEA is a 0.8/0.2 blend of DIF starting
 * from 0, and MACD is DIF minus DEA. A null or empty list leaves all getter lists empty.
 */
package io.lorravan.contract.common.bean.entity;

import java.util.ArrayList;
import java.util.List;

public class MACDEntity {
    private List<Float> DEAs = new ArrayList<>();
    private List<Float> DIFs = new ArrayList<>();
    private List<Float> MACDs = new ArrayList<>();

    public MACDEntity(List<Float> 收盘价) {

        List<Float> deaS = new ArrayList<>();
        List<Float> difS = new ArrayList<>();
        List<Float> macdS = new ArrayList<>();

        if (收盘价 == null || 收盘价.size() <= 0) {
            return;
        }

        float EMA12 = 0;
        float EMA26 = 0;
        float DEA = 0;

        for (int i = 0; i < 收盘价.size(); i++) {

            float 收盘 = 收盘价.get(i);

            if (i == 0) {
                EMA12 = 收盘;
                EMA26 = 收盘;
            } else {
                // Doubling the close gives weights 2/13 and 2/27; closes 10 then 13 give EMA12
                // 10.46, EMA26 10.22 and DIF 0.24.
                float ppr = 收盘 * 2;

                EMA12 = EMA12 * 11 / 13 + ppr / 13;
                EMA26 = EMA26 * 25 / 27 + ppr / 27;
            }
            float DIF = EMA12 - EMA26;
            DEA = DEA * 8 / 10 + 2 * DIF / 10;
            float MACD = DIF - DEA;

            deaS.add(DEA);
            difS.add(DIF);
            macdS.add(MACD);

        }

        for (int i = 0; i < deaS.size(); i++) {
            DEAs.add(deaS.get(i));
            DIFs.add(difS.get(i));
            MACDs.add(macdS.get(i));
        }

    }

    public List<Float> getDEA() {
        return DEAs;
    }

    public List<Float> getDIF() {
        return DIFs;
    }

    public List<Float> getMACD() {
        return MACDs;
    }

}
