package b3c.weighttracker.ui;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import b3c.weighttracker.data.GoalEntry;
import b3c.weighttracker.data.WeightDao;

import java.util.List;

// The checkbox in the main screen to use or not the weight target
class ObjectifCheckListener implements CompoundButton.OnCheckedChangeListener {

	final MainFragment owner;

	ObjectifCheckListener( MainFragment mainFragment ) {
		owner = mainFragment;
	}

	/**
	 * Checking needs a stored nonzero objective; unchecking always redraws.
	 */
	public void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) {
        if( isChecked ) {
            // Get the last objective's value
            double valueObjAct=0;

            // The last objective in the list is taken as the current one; with none the value
            // stays 0.
            List<GoalEntry> objectives = WeightDao.listObjectivesByUser( 1 );
            if( objectives.size() != 0)
                valueObjAct = Double.parseDouble( objectives.get( objectives.size() - 1 ).getValue() );

            // If no objective then r.a.z then uncheck the box and present an explanation dialog
            if( valueObjAct == 0 ) {
                CheckBox checkObjectif = (CheckBox) owner.getView().findViewById(R.id.main_check_objectif);  // CheckBox correspondante à l'objectif de poids
                // Unchecking makes this listener run again with false, which redraws without the
                // objective.
                checkObjectif.setChecked( false );
                owner.callback.onNoObjective();  // Dialog

            }
            else { // If there is an objective show in graph
                owner.refreshDisplay( "check_objectif objectif_value != 0" );
            }
        }

        else
            owner.refreshDisplay( "check_objectif objectif_value == 0" );
    }
}
