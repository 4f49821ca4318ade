/*
 * Copies data loaded through WebstagramClient into the app's own display classes. Each testLoad or
 * testMost method takes a client plus a caller-owned list or Composition and calls one client load
 * method. It then appends or sets one display object per loaded item, so a caller's list grows
 * across calls and is never cleared here. The get...Array methods each return a new empty list for
 * callers to fill. Load failures propagate as Exception, and items appended before a failure stay
 * in the caller's list.
 */
package com.norveza.bestagram;

import android.content.res.TypedArray;
import android.util.Log;

import com.evvimex.webstagrambackend.backend.client.WebstagramClient;
import com.evvimex.webstagrambackend.backend.client.WebstagramClientImpl;
import com.evvimex.webstagrambackend.backend.data.MostFollowed;
import com.evvimex.webstagrambackend.backend.data.MostHotLists;
import com.evvimex.webstagrambackend.backend.data.MostLikedPhoto;
import com.evvimex.webstagrambackend.backend.data.PopularTag;
import com.norveza.bestagram.StructuralClasses.Board;
import com.norveza.bestagram.StructuralClasses.Composition;
import com.norveza.bestagram.StructuralClasses.MostLikedPost;
import com.norveza.bestagram.StructuralClasses.PopularPhoto;
import com.norveza.bestagram.StructuralClasses.Tag;
import com.norveza.bestagram.StructuralClasses.TopInstagramer;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Adapter {
    /**
     * The load methods below use their webstagramClient parameter, which shadows this singleton
     * field.
     */
    private WebstagramClient webstagramClient = WebstagramClientImpl.getInstance();
    private TypedArray mCategoryNames;



    public ArrayList<PopularPhoto> getPopularPhotoArray() {
        ArrayList<PopularPhoto> popularPhotos = new ArrayList<PopularPhoto>();
        return popularPhotos;
    }

    public ArrayList<Tag> getTagArray(){
        ArrayList<Tag> tags = new ArrayList<>();

        return tags;
    }
    public ArrayList<TopInstagramer> getTopInstagramerArray(){
        ArrayList<TopInstagramer> topInstagramers = new ArrayList<TopInstagramer>();
        return topInstagramers;
    }
    public ArrayList<MostLikedPost> getMostLikedPostArray(){
        ArrayList<MostLikedPost> mostLikedPosts = new ArrayList<MostLikedPost>();
        return mostLikedPosts;
    }

    public ArrayList<Board> getBoardsArray(String category) {
        ArrayList<Board> boards = new ArrayList<Board>();

        return boards;
    }

    public void testLoadComposition(WebstagramClient webstagramClient,
                                    Composition composition, String webAdress) throws Exception{
        ArrayList<String> photoLinks = new ArrayList<String>();
        // The type is fully qualified because the backend Composition clashes with the imported
        // display Composition filled in below.
        com.evvimex.webstagrambackend.backend.data.Composition comp = webstagramClient.loadComposition(webAdress);

        composition.setCompositionName(comp.getName());
        composition.setCompositionInstagramName(comp.getCreator().getProfileName());


        // Each URL is stored in its String.valueOf form.
        for(URL url : comp.getPhotosURLs().getUrls()) {
            photoLinks.add(String.valueOf(url));
        }
        composition.setCompositionPhotoUrls(photoLinks);

    }



    public void testLoadCategoryBoards(WebstagramClient webstagramClient, ArrayList<Board> boardArrayList, String categoryWebAdress) throws Exception {
        List<com.evvimex.webstagrambackend.backend.data.Board> boards = webstagramClient.loadCategoryBoards(categoryWebAdress, 0);
        for(com.evvimex.webstagrambackend.backend.data.Board data : boards){
            Board board = new Board();
            ArrayList<String> urls = new ArrayList<String>();
            board.setBoardName(data.getName());

            board.setBoardInstagramProfileUrl(data.getInstagramUser().getAvatarURL());
            board.setBoardInstagramName(data.getInstagramUser().getProfileName());
            // The link is the fixed board view address with the board id appended.
            board.setBoardCompositionLink("http://websta.me/board/view/"+data.getId());

            // Takes exactly the first four photo URLs, so a board needs at least four. With fewer,
            // get fails and ends the loop, leaving earlier boards already added.
            for(int i = 0; i < 4; i ++){
                urls.add(String.valueOf(data.getPhotosURLs().getUrls().get(i)));
            }
            board.setBoardSmallComposition(urls);
            boardArrayList.add(board);
        }

    }
    /**
     * Appends one PopularPhoto per loaded item and logs each source item under the "evvimex" tag.
     */
    public void testLoadPopularPhotoList(WebstagramClient webstagramClient, ArrayList<PopularPhoto> popularPhotos) throws Exception{
        List<com.evvimex.webstagrambackend.backend.data.PopularPhoto> popularPhotoList = webstagramClient.loadPopularPhotos();

        for(com.evvimex.webstagrambackend.backend.data.PopularPhoto popularPhoto : popularPhotoList){
            PopularPhoto photo = new PopularPhoto();
            photo.setInstagramName(popularPhoto.getInstagramUser().getProfileName());
            photo.setFullName(popularPhoto.getInstagramUser().getRealName());
            photo.setInstagramProfilePhotoUrl(popularPhoto.getInstagramUser().getAvatarURL());
            // The small variant of the photo URL is used for the list item.
            photo.setPopularPhotoUrl(popularPhoto.getSmallPopularPhotoURL());
            photo.setLikes(popularPhoto.getLikes());
            photo.setComments(popularPhoto.getComments());
            photo.setTimePassed(popularPhoto.getTimePassed());
            popularPhotos.add(photo);
            Log.d("evvimex", popularPhoto.toString());
        }
    }
    public void testLoadPopularTags(WebstagramClient webstagramClient, ArrayList<Tag> tags) throws Exception{
        List<PopularTag> popularTags = webstagramClient.loadPopularTags();
        for(PopularTag tag : popularTags){
            Tag topTag = new Tag();
            topTag.setTagNumber(tag.getNumber());
            // Spaces are stripped from the title, so "sun set" becomes "sunset".
            topTag.setTagName(tag.getTitle().replace(" ", ""));
            // The post count is narrowed to int by the cast.
            topTag.setTagAmount((int)tag.getPostsCount());
            tags.add(topTag);
        }
    }

    /**
     * Only logs each entry, and nothing is returned or stored.
     */
    private void testLoadMostFollowed(WebstagramClient webstagramClient) throws Exception{
        List<MostFollowed> mostFolloweds = webstagramClient.loadMostFollowedList();

        for(MostFollowed mostFollowed : mostFolloweds){
            Log.d("evvimex", mostFollowed.toString());
        }
    }

    public void testMostHot(WebstagramClient webstagramClient, ArrayList<TopInstagramer> topInstagramers) throws Exception{
        MostHotLists mostHotLists = webstagramClient.loadMostHotLists();
        // Only the most-followed part of the loaded MostHotLists is used.
        List<MostFollowed> mostFolloweds = mostHotLists.getMostFollowedList();
        for (MostFollowed mostFollowed : mostFolloweds) {
            TopInstagramer instagramer = new TopInstagramer();
            instagramer.setTopInstagramNumber(mostFollowed.getNumber());
            instagramer.setTopInstagramName(mostFollowed.getInstagramProfileName());
            instagramer.setTopInstagramPhotoUrl(mostFollowed.getAvatarURL());
            // The followers field is filled from getfollowedPerFollowing.
            instagramer.setTopInstagramFollowers(mostFollowed.getfollowedPerFollowing());
            topInstagramers.add(instagramer);
        }
    }

    public void testLoadMostLikesPhotos(WebstagramClient webstagramClient, ArrayList<MostLikedPost> mostLikedPostArrayList) throws Exception{
        List<MostLikedPhoto> mostLikedPhotoList = webstagramClient.loadMostLikesPhotoList();

        for(MostLikedPhoto photo : mostLikedPhotoList){
            MostLikedPost mostLikedPost = new MostLikedPost();
            mostLikedPost.setMostLikedNumber(photo.getNumber());
            mostLikedPost.setMostLikedInstagramName(photo.getInstagramUser().getProfileName());
            mostLikedPost.setMostLikedInstagramPhotoUrl(photo.getInstagramUser().getAvatarURL());
            mostLikedPost.setMostLikedLikes(photo.getLikes());
            mostLikedPost.setMostLikedMainPhotoUrl(photo.getPhotoURL());
            mostLikedPostArrayList.add(mostLikedPost);
        }
    }
}
