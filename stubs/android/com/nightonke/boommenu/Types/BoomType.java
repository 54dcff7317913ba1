/* Stand-in for the BoomMenu library (no registry here serves it): written from the app's calls only. */
package com.nightonke.boommenu.Types;

public enum BoomType {
    PARABOLA_2
}
