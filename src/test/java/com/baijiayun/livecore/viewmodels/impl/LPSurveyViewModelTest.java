/*
 * Checks that a survey and its statistic sent by the teacher reach the student's survey view
 * model, both as emissions and as the latest statistic the view model keeps. A null statistic sent
 * afterwards must clear that kept value without emitting anything to subscribers.
 */
package com.baijiayun.livecore.viewmodels.impl;

import static com.baijiayun.livecore.Launch.await;
import static org.junit.Assert.assertEquals;

import com.baijiayun.livecore.models.imodels.ISurveyReceiveModel;
import com.baijiayun.livecore.models.imodels.ISurveyStatisticModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomSurveyReceiveModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomSurveyStatisticModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class LPSurveyViewModelTest extends TeacherAndStudentRoom {

    @Test
    public void surveyAndItsStatisticReachTheStudents() {
        LPSurveyViewModel studentSurveys = student.room.getSurveyVM();
        List<ISurveyReceiveModel> surveys = new CopyOnWriteArrayList<>();
        List<ISurveyStatisticModel> statistics = new CopyOnWriteArrayList<>();
        studentSurveys.getObservableOfSurveyReceive().subscribe(surveys::add);
        studentSurveys.getObservableOfSurveyStatistic().subscribe(statistics::add);

        LPResRoomSurveyReceiveModel survey = new LPResRoomSurveyReceiveModel();
        survey.surveyId = "s1";
        survey.title = "Which is bigger?";
        survey.options = Arrays.asList("1/2", "1/3");
        // The title and the options, in order, are expected to arrive as sent.
        teacher.room.getSurveyVM().requestSurvey(survey);
        await(() -> surveys.size() == 1);
        assertEquals("Which is bigger?", surveys.get(0).getTitle());
        assertEquals(Arrays.asList("1/2", "1/3"), surveys.get(0).getOptions());

        LPResRoomSurveyStatisticModel statistic = new LPResRoomSurveyStatisticModel();
        statistic.surveyId = "s1";
        statistic.optionCounts = Arrays.asList(2, 1);
        teacher.room.getSurveyVM().requestSurveyStatistic(statistic);
        await(() -> statistics.size() == 1);
        assertEquals(Arrays.asList(2, 1), statistics.get(0).getOptionCounts());
        // getSurveyStatistic reads the statistic the student's view model keeps, which is separate
        // from the emissions collected in statistics.
        assertEquals("s1", studentSurveys.getSurveyStatistic().getSurveyId());

        // Sending null must clear the kept statistic, and the single entry still in statistics
        // shows that null is not emitted.
        teacher.room.getSurveyVM().requestSurveyStatistic(null);
        await(() -> studentSurveys.getSurveyStatistic() == null);
        assertEquals(1, statistics.size());
    }
}
