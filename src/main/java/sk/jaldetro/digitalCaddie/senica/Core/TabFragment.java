/*
 * Abstract support-library Fragment base that makes subclasses implement HoleChanged from
 * IHoleChanged.
 */
package sk.jaldetro.digitalCaddie.senica.Core;

import android.support.v4.app.Fragment;

public abstract class TabFragment extends Fragment implements IHoleChanged {
	
}
